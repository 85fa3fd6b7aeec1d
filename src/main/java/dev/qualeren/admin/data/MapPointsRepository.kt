/*
 * Fetches map stations and measurements through MapPointsService and joins the results of every
 * page into one list. Both methods send their optional filters unchanged with each request. Paging
 * stops when a page has no next link, when a page comes back empty, or after the tenth page.
 */
package dev.qualeren.admin.data

import dev.qualeren.admin.remote.MapMeasurementDto
import dev.qualeren.admin.remote.MapPointsService
import dev.qualeren.admin.remote.MapStationDto
import dev.qualeren.admin.remote.PageDto
import javax.inject.Inject

class MapPointsRepository @Inject constructor(
    private val service: MapPointsService,
) {
    suspend fun listStations(
        railway: Int? = null,
        railwaySector: Int? = null,
    ): List<MapStationDto> {
        val out = mutableListOf<MapStationDto>()
        var page = 1
        var totalPages = 1
        // The do-while makes the first request run even though totalPages starts at 1. The page <=
        // 10 bound limits the walk to 10 requests, which is at most 20000 rows at 2000 per page.
        do {
            val resp = service.stations(
                railway = railway,
                railwaySector = railwaySector,
                pageSize = 2000,
                page = page,
            )
            out += resp.results
            // A page with a next link and some results raises the bound to page + 1, so the loop
            // runs once more. For example, page 3 with next set gives totalPages 4, page becomes
            // 4, and the check 4 <= 4 passes.
            totalPages = if (resp.next == null || resp.results.isEmpty()) page else page + 1
            page += 1
        } while (page <= totalPages && page <= 10)
        return out
    }

    suspend fun listMeasurements(
        station: Int? = null,
        railway: Int? = null,
        railwaySector: Int? = null,
        objectType: Int? = null,
        user: Int? = null,
        startDate: String? = null,
        endDate: String? = null,
    ): List<MapMeasurementDto> {
        val out = mutableListOf<MapMeasurementDto>()
        var page = 1
        var totalPages = 1
        do {
            // Only page changes between requests; the filters and the page size stay the same, and
            // the same stop rule as in listStations applies.
            val resp = service.measurements(
                station = station,
                railwaySector = railwaySector,
                railway = railway,
                objectType = objectType,
                user = user,
                startDate = startDate,
                endDate = endDate,
                pageSize = 2000,
                page = page,
            )
            out += resp.results
            totalPages = if (resp.next == null || resp.results.isEmpty()) page else page + 1
            page += 1
        } while (page <= totalPages && page <= 10)
        return out
    }
}
