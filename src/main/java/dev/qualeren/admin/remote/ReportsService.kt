/*
 * Fetches reports as raw Retrofit responses, leaving status checks and body reading to the caller.
 * getReport builds its path from a report type string and an object id, with an optional date
 * query. The two fixed report endpoints pass every entry of the given map as a query parameter.
 */
package dev.qualeren.admin.remote

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ReportsService {

    @GET("api/v1/reports/{type}/{id}/")
    suspend fun getReport(
        @Path("type") type: String,
        @Path("id")   id: Int,
        @Query("date") date: String? = null,
    ): Response<ResponseBody>

    @GET("api/v1/reports/contact-network/")
    suspend fun getContactNetwork(
        @QueryMap params: Map<String, String>,
    ): Response<ResponseBody>

    @GET("api/v1/reports/adjacent-tracks/")
    suspend fun getAdjacentTracks(
        @QueryMap params: Map<String, String>,
    ): Response<ResponseBody>
}
