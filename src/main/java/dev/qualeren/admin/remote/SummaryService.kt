/*
 * Declares suspend Retrofit calls that fetch a summary either for the whole network or for one
 * road, sector or station picked by id. Every call decodes into SummaryResponseDto.
 */
package dev.qualeren.admin.remote

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface SummaryService {

    /**
     * Both date bounds default to null, and Retrofit leaves a null query parameter out of the URL.
     * The Response wrapper exposes the HTTP status rather than throwing on error codes.
     */
    @GET("api/v1/summary/network/")
    suspend fun network(
        @Query("date_from") dateFrom: String? = null,
        @Query("date_to") dateTo: String? = null
    ): Response<SummaryResponseDto>

    @GET("api/v1/summary/road/{id}/")
    suspend fun road(
        @Path("id") id: Int,
        @Query("date_from") dateFrom: String? = null,
        @Query("date_to") dateTo: String? = null
    ): Response<SummaryResponseDto>

    @GET("api/v1/summary/sector/{id}/")
    suspend fun sector(
        @Path("id") id: Int,
        @Query("date_from") dateFrom: String? = null,
        @Query("date_to") dateTo: String? = null
    ): Response<SummaryResponseDto>

    @GET("api/v1/summary/station/{id}/")
    suspend fun station(
        @Path("id") id: Int,
        @Query("date_from") dateFrom: String? = null,
        @Query("date_to") dateTo: String? = null
    ): Response<SummaryResponseDto>
}
