package dev.qualeren.admin.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import dev.qualeren.admin.core.BaseViewModel
import dev.qualeren.admin.data.ReferenceRepository
import dev.qualeren.admin.data.StationObjectRow
import dev.qualeren.admin.remote.StationDto
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Поиск станции и выбор её объекта.
 */
class AdminObjectPickerViewModel @Inject constructor(
    private val repository: ReferenceRepository,
) : BaseViewModel() {

    private val _stations = MutableLiveData<List<StationDto>>(emptyList())
    val stations: LiveData<List<StationDto>> = _stations
    private var stationsSeq = 0

    private val _objects = MutableLiveData<List<StationObjectRow>>(emptyList())
    val objects: LiveData<List<StationObjectRow>> = _objects

    fun searchStations(query: String) {
        // Queries under two characters clear the list at once without calling the repository.
        // setValue here means the call must come from the main thread.
        // Every call takes a new number, so a search still running for an earlier text shows
        // nothing.
        val seq = ++stationsSeq
        if (query.length < 2) { _stations.value = emptyList(); return }
        // The answer is set back on the main thread, where the number is read.
        fetchData {
            val stations = repository.searchStations(query)
            withContext(Dispatchers.Main) { if (seq == stationsSeq) _stations.value = stations }
        }
    }

    fun loadObjects(stationId: Int) {
        fetchData { _objects.postValue(repository.listStationObjects(stationId).rows) }
    }
}
