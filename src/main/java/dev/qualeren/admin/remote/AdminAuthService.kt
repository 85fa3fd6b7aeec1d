/*
 * Retrofit sign-in call: posts a SignInRequest body and returns the decoded SignInResponse.
 */
package dev.qualeren.admin.remote

import retrofit2.http.Body
import retrofit2.http.POST

interface AdminAuthService {
    @POST("api/v1/sign-in/")
    suspend fun signIn(@Body request: SignInRequest): SignInResponse
}
