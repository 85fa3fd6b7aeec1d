/*
 * Wraps ReferenceService calls to give the admin screens railways, sectors, stations, station
 * objects and tracks, plus totals for the root lists and for each object kind. Filtered lists go
 * through PageLoader.all, and a search string shorter than two characters is dropped first. Totals
 * and station objects are fetched in parallel coroutines. Station objects come back as a partial
 * result: kinds that failed are reported rather than thrown.
 */
package dev.qualeren.admin.data

import dev.qualeren.admin.remote.OporaProjectDto
import dev.qualeren.admin.remote.InfrastructureObjectDto
import dev.qualeren.admin.remote.PageLoader
import dev.qualeren.admin.remote.RailwayDto
import dev.qualeren.admin.remote.ReferenceService
import dev.qualeren.admin.remote.SectorDto
import dev.qualeren.admin.remote.StationDto
import dev.qualeren.admin.remote.TrackDto
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.supervisorScope
import retrofit2.HttpException

/**
 * Иерархия
 * железная дорога → дистанция электроснабжения → станция, плюс объекты электрификации,
 * привязанные к станции.
 */
class ReferenceRepository @Inject constructor(internal val service: ReferenceService) {

    /** Размеры корневых списков. */
    suspend fun counts(): ReferenceCounts = coroutineScope {
        // Asking for page 1 with size 1 loads almost no rows, since only the count field is read;
        // if any request fails, coroutineScope cancels the others and rethrows.
        val rail = async { service.listRailways(null, 1, 1).count }
        val sectors = async { service.listSectors(null, null, 1, 1).count }
        val stations = async { service.listStations(null, null, 1, 1).count }
        ReferenceCounts(rail.await(), sectors.await(), stations.await())
    }

    /** Размеры списков объектов по видам ([ObjectKind]); запросы идут параллельно. */
    suspend fun objectCounts(): ObjectCounts = coroutineScope {
        val platform = async { service.listPlatforms(size = 1).count }
        val opora = async { service.listOporas(size = 1).count }
        val naves = async { service.listNaves(size = 1).count }
        val torcevoe = async { service.listTorcevoeOgrazdenie(size = 1).count }
        val bridge = async { service.listBridges(size = 1).count }
        val mainWire = async { service.listMainWires(size = 1).count }
        val contactWire = async { service.listContactWires(size = 1).count }
        // linkedMapOf keeps insertion order, so the kinds iterate in the order listed here.
        ObjectCounts(
            linkedMapOf(
                ObjectKind.PLATFORM to platform.await(),
                ObjectKind.OPORA to opora.await(),
                ObjectKind.NAVES to naves.await(),
                ObjectKind.TORCEVOE_OGRAZDENIE to torcevoe.await(),
                ObjectKind.BRIDGE to bridge.await(),
                ObjectKind.MAIN_WIRE to mainWire.await(),
                ObjectKind.CONTACT_WIRE to contactWire.await(),
            )
        )
    }

    /**
     * A search of one character, such as "a", becomes null, so the full unfiltered list is loaded.
     */
    suspend fun listRailways(search: String? = null): List<RailwayDto> =
        PageLoader.all { page, size -> service.listRailways(search.searchOrNull(), page, size) }

    suspend fun listSectors(railwayId: Int, search: String? = null): List<SectorDto> =
        PageLoader.all { page, size -> service.listSectors(railwayId, search.searchOrNull(), page, size) }

    suspend fun listStations(sectorId: Int, search: String? = null): List<StationDto> =
        PageLoader.all { page, size -> service.listStations(sectorId, search.searchOrNull(), page, size) }

    /**
     * Returns only the first page of at most 50 matches, and passes the query unchanged, without
     * the two-character rule.
     */
    suspend fun searchStations(query: String): List<StationDto> =
        service.listStations(search = query, size = 50).results

    suspend fun getStation(id: Int): StationDto = service.getStation(id)

    suspend fun getOpora(id: Int): OporaProjectDto = service.getOpora(id)

    /**
     * Все станции всех дистанций электроснабжения, постранично до последней страницы
     * (не более [HARD_PAGE_CAP] страниц).
     */
    suspend fun listAllStations(): List<StationDto> {
        val out = ArrayList<StationDto>()
        var page = 1
        // With 200 rows per page and the 100-page cap, at most 20,000 stations are returned, and a
        // longer list is cut off without error.
        while (page <= HARD_PAGE_CAP) {
            val resp = service.listStations(page = page, size = AllStationsPageSize)
            out.addAll(resp.results)
            // Stopping on an empty page as well as on a null next link ends the loop even if the
            // server keeps returning a next link.
            if (resp.next == null || resp.results.isEmpty()) break
            page++
        }
        return out
    }

    /**
     * Возвращает объекты станции плоским списком по видам ([ObjectKind]).
     * Виды со списком по станции запрашиваются по `stationId`; проводные виды — общими списками
     * с клиентским фильтром по `opora.station.id`. Любой упавший вид
     * попадает в [StationObjectsResult.failedKinds], остальные отдаются.
     */
    suspend fun listStationObjects(stationId: Int): StationObjectsResult = supervisorScope {
        // supervisorScope keeps one failed request from cancelling the other kinds, so each
        // failure surfaces only at its own await below.
        val byStation = listOf(
            ObjectKind.PLATFORM to async { service.listPlatforms(stationId).results },
            ObjectKind.OPORA to async { service.listOporas(stationId).results },
            ObjectKind.NAVES to async { service.listNaves(stationId).results },
            ObjectKind.TORCEVOE_OGRAZDENIE to async { service.listTorcevoeOgrazdenie(stationId).results },
            ObjectKind.BRIDGE to async { service.listBridges(stationId).results },
        )
        val rows = ArrayList<StationObjectRow>()
        val failed = ArrayList<ObjectKind>()

        for ((kind, def) in byStation) {
            try {
                // Rows are added kind by kind in list order, so the result groups objects by kind.
                rows += def.await().map { StationObjectRow(kind, it) }
            } catch (e: Exception) {
                failed += kind
            }
        }

        // These two requests start only after every by-station request has been awaited. Each
        // catches its own error and yields null, so a failure is recorded instead of propagating.
        val byLink = listOf(
            ObjectKind.MAIN_WIRE to async { try { service.listMainWires().results } catch (e: Exception) { null } },
            ObjectKind.CONTACT_WIRE to async { try { service.listContactWires().results } catch (e: Exception) { null } },
        )
        for ((kind, def) in byLink) {
            val all = def.await()
            // A wire with a null opora or station never matches and is left out. Matches keep only
            // id and number, with null as the third field.
            if (all == null) failed += kind
            else rows += all.filter { it.opora?.station?.id == stationId }
                .map { StationObjectRow(kind, InfrastructureObjectDto(it.id, it.number, null)) }
        }

        StationObjectsResult(rows, failed)
    }

    /** Пути станции; ответ 404 считается пустым списком. */
    suspend fun listStationTracks(stationId: Int): List<TrackDto> =
        try {
            service.listTracks(stationId).results
        } catch (e: HttpException) {
            // Only a 404 becomes an empty list; other HTTP codes and non-HTTP exceptions reach the
            // caller.
            if (e.code() == 404) emptyList() else throw e
        }

    /**
     * null stays null, "a" becomes null, and "ab" passes through unchanged.
     */
    private fun String?.searchOrNull(): String? = this?.takeIf { it.length >= 2 }

    private companion object {
        const val HARD_PAGE_CAP = 100  // предел числа страниц при обходе
        /**
         * Page size used only by listAllStations.
         */
        const val AllStationsPageSize = 200
    }
}
