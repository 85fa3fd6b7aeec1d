/*
 * Retrofit interface whose single suspending call sends the search text as q.
 */
package dev.qualeren.admin.remote

import retrofit2.http.GET
import retrofit2.http.Query

interface LookupService {
    @GET("api/v1/lookup/")
    suspend fun lookup(@Query("q") query: String): LookupResponseDto
}
