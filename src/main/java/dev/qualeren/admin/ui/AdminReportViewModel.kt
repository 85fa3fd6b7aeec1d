package dev.qualeren.admin.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import dev.qualeren.admin.core.BaseViewModel
import dev.qualeren.admin.data.AdjacentTracksQuery
import dev.qualeren.admin.data.ContactNetworkQuery
import dev.qualeren.admin.data.ReferenceRepository
import dev.qualeren.admin.data.ReportResult
import dev.qualeren.admin.data.ReportsRepository
import dev.qualeren.admin.remote.RailwayDto
import dev.qualeren.admin.remote.SectorDto
import dev.qualeren.admin.remote.StationDto
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AdminReportViewModel @Inject constructor(
    private val reportsRepository: ReportsRepository,
    private val referenceRepository: ReferenceRepository,
) : BaseViewModel() {

    private val _roads = MutableLiveData<List<RailwayDto>>(emptyList())
    val roads: LiveData<List<RailwayDto>> = _roads
    private val _sectors = MutableLiveData<List<SectorDto>>(emptyList())
    val sectors: LiveData<List<SectorDto>> = _sectors
    private val _stations = MutableLiveData<List<StationDto>>(emptyList())
    val stations: LiveData<List<StationDto>> = _stations

    // Request numbers, read and written on the main thread: an answer is shown only when no newer
    // request or selection came after it.
    private var sectorsSeq = 0
    private var stationsSeq = 0
    private var resultSeq = 0

    fun loadRoads() {
        // Railways load only once: a non-empty list skips the request. An empty result stays
        // empty, so the next call tries again.
        if ((_roads.value ?: emptyList()).isNotEmpty()) return
        fetchData { _roads.postValue(referenceRepository.listRailways()) }
    }

    fun loadSectors(railwayId: Int) {
        // Cleared at once so the previous railway's sectors aren't shown while the new request
        // runs.
        _sectors.value = emptyList()
        val seq = ++sectorsSeq
        fetchData {
            val sectors = referenceRepository.listSectors(railwayId)
            // Only the newest request's answer is shown, so a slower earlier railway's sectors
            // never replace the current ones.
            withContext(Dispatchers.Main) { if (seq == sectorsSeq) _sectors.value = sectors }
        }
    }

    fun searchStations(query: String) {
        // Under two non-blank characters the list is cleared and no request is made.
        // Every call takes a new number, so a search still running for an earlier text shows
        // nothing.
        val seq = ++stationsSeq
        if (query.trim().length < 2) {
            _stations.value = emptyList()
            return
        }
        fetchData {
            val stations = referenceRepository.searchStations(query.trim())
            withContext(Dispatchers.Main) { if (seq == stationsSeq) _stations.value = stations }
        }
    }

    fun generateContactNetwork(query: ContactNetworkQuery) {
        fetchData { _result.postValue(reportsRepository.fetchContactNetwork(query)) }
    }

    fun generateAdjacentTracks(query: AdjacentTracksQuery) {
        fetchData { _result.postValue(reportsRepository.fetchAdjacentTracks(query)) }
    }

    private val _selection = MutableLiveData<ReportSelection>()
    val selection: LiveData<ReportSelection> = _selection

    private val _result = MutableLiveData<ReportResult>()
    val result: LiveData<ReportResult> = _result

    fun select(selection: ReportSelection) {
        _selection.value = selection
        // A new selection drops the old report, and the new number keeps a report still being
        // generated for the old object from being shown against the new one.
        resultSeq++
        _result.value = null
    }

    fun generate(date: String?) {
        val sel = _selection.value ?: return
        // Kinds with no sheet type can't be generated, and a blank date is sent as null.
        val sheetType = sel.kind.reportSheetType ?: return
        val seq = ++resultSeq
        fetchData {
            val report = reportsRepository.fetch(sheetType, sel.objectId, date?.takeIf { it.isNotBlank() })
            withContext(Dispatchers.Main) { if (seq == resultSeq) _result.value = report }
        }
    }
}
