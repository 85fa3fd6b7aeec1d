/*
 * Declares the admin backend's read-only reference endpoints as Retrofit suspend calls, so a
 * Retrofit instance must build the implementation and callers must run inside a coroutine. Lookups
 * narrow step by step: railways, then sectors by railway id, then stations by sector id, then
 * tracks by station id. List endpoints return PageDto wrappers, and single-object endpoints take
 * the id as a path segment.
 */
package dev.qualeren.admin.remote

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ReferenceService {

    /**
     * Retrofit leaves null query arguments out of the URL, so a call with no arguments sends no
     * search or paging parameters.
     */
    @GET("api/v1/railway/")
    suspend fun listRailways(
        @Query("search") search: String? = null,
        @Query("page") page: Int? = null,
        @Query("size") size: Int? = null,
    ): PageDto<RailwayDto>

    @GET("api/v1/sector/")
    suspend fun listSectors(
        @Query("railway") railwayId: Int? = null,
        @Query("search") search: String? = null,
        @Query("page") page: Int? = null,
        @Query("size") size: Int? = null,
    ): PageDto<SectorDto>

    @GET("api/v1/station/")
    suspend fun listStations(
        @Query("railway_sector") sectorId: Int? = null,
        @Query("search") search: String? = null,
        @Query("page")   page: Int? = null,
        @Query("size")   size: Int? = null,
    ): PageDto<StationDto>

    @GET("api/v1/station/{id}/")
    suspend fun getStation(@Path("id") id: Int): StationDto

    /**
     * stationId is non-null, so the station parameter is always sent, and this call has no page or
     * size parameter.
     */
    @GET("api/v1/track/")
    suspend fun listTracks(
        @Query("station") stationId: Int,
    ): PageDto<TrackDto>

    /**
     * The single-object call returns OporaProjectDto, while listOporas returns the shared
     * InfrastructureObjectDto.
     */
    @GET("api/v1/opora/{id}/")
    suspend fun getOpora(@Path("id") id: Int): OporaProjectDto

    /**
     * The infrastructure lists below take only an optional station filter and page size, with no
     * page number or search.
     */
    @GET("api/v1/naves/")
    suspend fun listNaves(
        @Query("station") stationId: Int? = null,
        @Query("size")    size: Int? = null,
    ): PageDto<InfrastructureObjectDto>

    /**
     * Wire lists take no station filter, only a page size.
     */
    @GET("api/v1/main-wire/")
    suspend fun listMainWires(
        @Query("size") size: Int? = null,
    ): PageDto<WireObjectDto>

    @GET("api/v1/contact-wire/")
    suspend fun listContactWires(
        @Query("size") size: Int? = null,
    ): PageDto<WireObjectDto>

    @GET("api/v1/platform/")
    suspend fun listPlatforms(
        @Query("station") stationId: Int? = null,
        @Query("size")    size: Int? = null,
    ): PageDto<InfrastructureObjectDto>

    @GET("api/v1/bridge/")
    suspend fun listBridges(
        @Query("station") stationId: Int? = null,
        @Query("size")    size: Int? = null,
    ): PageDto<InfrastructureObjectDto>

    @GET("api/v1/torcevoe-ograzdenie/")
    suspend fun listTorcevoeOgrazdenie(
        @Query("station") stationId: Int? = null,
        @Query("size") size: Int? = null,
    ): PageDto<InfrastructureObjectDto>

    @GET("api/v1/opora/")
    suspend fun listOporas(
        @Query("station") stationId: Int? = null,
        @Query("size")    size: Int? = null,
    ): PageDto<InfrastructureObjectDto>
}
