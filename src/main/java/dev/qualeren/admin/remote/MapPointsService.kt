/*
 * Retrofit interface with two suspending, paged map queries, one for stations and one for
 * measurements. Every filter and paging argument is nullable and defaults to null, and Retrofit
 * omits a query parameter whose value is null, so a call with no arguments sends a request with no
 * query string.
 */
package dev.qualeren.admin.remote

import retrofit2.http.GET
import retrofit2.http.Query

interface MapPointsService {
    @GET("api/v1/map/stations/")
    suspend fun stations(
        @Query("railway") railway: Int? = null,
        @Query("railway_sector") railwaySector: Int? = null,
        @Query("size") pageSize: Int? = null,
        @Query("page") page: Int? = null,
    ): PageDto<MapStationDto>

    /**
     * start_date and end_date are plain strings, so the caller must supply whatever format the
     * server expects.
     */
    @GET("api/v1/map/measurements/")
    suspend fun measurements(
        @Query("station") station: Int? = null,
        @Query("railway_sector") railwaySector: Int? = null,
        @Query("railway") railway: Int? = null,
        @Query("object_type") objectType: Int? = null,
        @Query("type") type: Int? = null,
        @Query("user") user: Int? = null,
        @Query("start_date") startDate: String? = null,
        @Query("end_date") endDate: String? = null,
        @Query("size") pageSize: Int? = null,
        @Query("page") page: Int? = null,
    ): PageDto<MapMeasurementDto>
}
