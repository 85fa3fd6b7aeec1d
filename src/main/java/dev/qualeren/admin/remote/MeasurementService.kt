/*
 * Declares Retrofit suspend endpoints for measurements: a filtered, paged list and a single record
 * fetched by id. Both must be called from a coroutine.
 */
package dev.qualeren.admin.remote

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Замеры. Фильтрация серверная: передаём выбранные параметры,
 * сервер возвращает отфильтрованный список.
 */
interface MeasurementService {
    /**
     * Every filter is optional, and Retrofit omits any query parameter whose argument is null, so
     * list() with no arguments sends no filters. Dates go as strings; page and size pick the slice
     * wrapped in PageDto.
     */
    @GET("api/v1/measurement/measurements/")
    suspend fun list(
        @Query("object_type") objectType: Int? = null,
        @Query("type") measurementTypeId: Int? = null,
        @Query("user") user: Int? = null,
        @Query("start_date") dateFrom: String? = null,
        @Query("end_date") dateTo: String? = null,
        @Query("platform") platformId: Int? = null,
        @Query("opora") oporaId: Int? = null,
        @Query("naves") navesId: Int? = null,
        @Query("torcevoe_ograzdenie") torcevoeOgrazdenieId: Int? = null,
        @Query("bridge") bridgeId: Int? = null,
        @Query("contact_wire") contactWireId: Int? = null,
        @Query("main_wire") mainWireId: Int? = null,
        @Query("station") stationId: Int? = null,
        @Query("railway_sector") railwaySector: Int? = null,
        @Query("railway") railway: Int? = null,
        @Query("search") search: String? = null,
        @Query("size") pageSize: Int? = null,
        @Query("page") page: Int? = null,
    ): PageDto<MeasurementDto>

    /**
     * The id fills the {id} path segment.
     */
    @GET("api/v1/measurement/measurements/{id}/")
    suspend fun detail(@Path("id") id: Int): MeasurementDto
}
