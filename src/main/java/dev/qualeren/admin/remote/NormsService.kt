package dev.qualeren.admin.remote

import com.google.gson.JsonElement
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Backend нормативной БД.
 */
interface NormsService {

    /** …v1/norms/project-proposals/ — кандидаты на внедрение (по умолчанию status=pending). */
    @GET("api/v1/norms/project-proposals/")
    suspend fun projectProposals(
        @Query("status") status: String? = "pending",
        @Query("size") size: Int? = null,
    ): JsonElement

    /** …v1/norms/project-proposals/{id}/accept/ — принять кандидата. */
    @POST("api/v1/norms/project-proposals/{id}/accept/")
    suspend fun acceptProposal(@Path("id") proposalId: Int, @Body body: RequestBody): Response<ResponseBody>

    /** …v1/norms/project-proposals/{id}/reject/ — отклонить кандидата. */
    @POST("api/v1/norms/project-proposals/{id}/reject/")
    suspend fun rejectProposal(@Path("id") proposalId: Int, @Body request: RejectProposalRequest): Response<ResponseBody>

    /** …v1/norms/ — список норм. */
    @GET("api/v1/norms/")
    suspend fun list(
        @Query("search") search: String? = null,
        @Query("size") size: Int? = null,
    ): JsonElement

    /** …v1/norms/corrections/ — очередь правок к нормам (по умолчанию status=pending). */
    @GET("api/v1/norms/corrections/")
    suspend fun corrections(
        @Query("status") status: String? = "pending",
        @Query("size") size: Int? = null,
    ): JsonElement

    /** …v1/norms/corrections/{id}/accept/ — принять правку. */
    @POST("api/v1/norms/corrections/{id}/accept/")
    suspend fun accept(@Path("id") measurementId: Int, @Body body: RequestBody): Response<ResponseBody>

    /** …v1/norms/corrections/{id}/reject/ — отклонить правку. */
    @POST("api/v1/norms/corrections/{id}/reject/")
    suspend fun reject(@Path("id") measurementId: Int, @Body request: RejectCorrectionRequest): Response<ResponseBody>
}
