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
        fetchData { _sectors.postValue(referenceRepository.listSectors(railwayId)) }
    }

    fun searchStations(query: String) {
        // Under two non-blank characters the list is cleared and no request is made.
        if (query.trim().length < 2) {
            _stations.value = emptyList()
            return
        }
        fetchData { _stations.postValue(referenceRepository.searchStations(query.trim())) }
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
        // A new selection drops the old report so it isn't shown against the new object.
        _result.value = null
    }

    fun generate(date: String?) {
        val sel = _selection.value ?: return
        // Kinds with no sheet type can't be generated, and a blank date is sent as null.
        val sheetType = sel.kind.reportSheetType ?: return
        fetchData {
            _result.postValue(
                reportsRepository.fetch(sheetType, sel.objectId, date?.takeIf { it.isNotBlank() }),
            )
        }
    }
}
