/*
 * Loads one station's record, objects, tracks, a page of up to 200 measurements and the current
 * user's scope flag in parallel, then posts each to its LiveData. The unfiltered measurement page
 * is kept in a plain field, and the filter setters and choice lists all read it. So choices are
 * empty and filters act on nothing until load has finished. Filter values live in fields of their
 * own, and every change re-derives the visible list from the stored page.
 */
package dev.qualeren.admin.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import dev.qualeren.admin.core.AdminAuth
import dev.qualeren.admin.core.BaseViewModel
import dev.qualeren.admin.data.MeasurementRepository
import dev.qualeren.admin.data.ReferenceRepository
import dev.qualeren.admin.data.StationObjectsResult
import dev.qualeren.admin.remote.AdminUserService
import dev.qualeren.admin.remote.MeasurementDto
import dev.qualeren.admin.remote.StationDto
import dev.qualeren.admin.remote.TrackDto
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import retrofit2.Retrofit

class AdminStationCardViewModel @Inject constructor(
    retrofit: Retrofit,
    private val repository: ReferenceRepository,
    private val measurementRepository: MeasurementRepository,
    private val auth: AdminAuth,
) : BaseViewModel() {

    /** Created on first use. */
    private val userService: AdminUserService by lazy {
        // Only reached from load, and only when the uid parses as an integer.
        retrofit.create(AdminUserService::class.java)
    }

    private val _station = MutableLiveData<StationDto>()
    private val _objects = MutableLiveData<StationObjectsResult>()
    private val _tracks = MutableLiveData<List<TrackDto>>()
    private val _scopeLimited = MutableLiveData<Boolean?>(null)
    /**
     * The unfiltered rows from the latest load. It is not observable, so callers of the choice
     * methods read it directly.
     */
    private var allStationMeasurements: List<MeasurementDto> = emptyList()
    private val _stationMeasurements = MutableLiveData<List<MeasurementDto>>(emptyList())
    private val _measurementsTruncated = MutableLiveData(false)

    val station: LiveData<StationDto> get() = _station
    val objects: LiveData<StationObjectsResult> get() = _objects
    val tracks: LiveData<List<TrackDto>> get() = _tracks
    /** null when unknown; otherwise the current user's scope_limited flag. */
    val scopeLimited: LiveData<Boolean?> get() = _scopeLimited
    /** Up to 200 filtered rows, newest first; empty when loading failed. */
    val stationMeasurements: LiveData<List<MeasurementDto>> get() = _stationMeasurements
    /** True when the station has more measurements than the 200-row preview window. */
    val measurementsTruncated: LiveData<Boolean> get() = _measurementsTruncated

    fun load(stationId: Int) {
        fetchData {
            // All loads are independent, so run them in parallel.
            coroutineScope {
                val stationDeferred = async { repository.getStation(stationId) }
                // These three are not wrapped in runCatching, so an exception from any of them
                // leaves coroutineScope and cancels the sibling loads.
                val objectsDeferred = async { repository.listStationObjects(stationId) }
                val tracksDeferred = async { repository.listStationTracks(stationId) }
                // Return null on error.
                val measurementsDeferred = async {
                    // A failed request gives null, which below becomes an empty list with
                    // truncated set to false.
                    runCatching { measurementRepository.listForStation(stationId, size = 200) }.getOrNull()
                }
                // Scope flag comes from the current user's profile; null on error or missing uid.
                val uid = auth.userUid?.toIntOrNull()
                // currentUserDeferred is null when the uid is missing or not numeric, and then
                // scopeLimited is posted as null.
                val currentUserDeferred = uid?.let { async { runCatching { userService.getUser(it) }.getOrNull() } }

                // Each await waits for its own request, so the values are posted in this fixed
                // order, whichever request finishes first.
                _station.postValue(stationDeferred.await())
                _objects.postValue(objectsDeferred.await())
                _tracks.postValue(tracksDeferred.await())
                val measurementsPage = measurementsDeferred.await()
                val rows = measurementsPage?.results ?: emptyList()
                allStationMeasurements = rows
                // For example, count 350 with 200 rows gives true; a null page gives 0 > 0, which
                // is false.
                _measurementsTruncated.postValue((measurementsPage?.count ?: 0) > rows.size)
                applyMeasurementFilter()
                _scopeLimited.postValue(currentUserDeferred?.await()?.scope_limited)
            }
        }
    }

    /**
     * null means no filter on that field. Both values survive a reload and are applied again to
     * the new rows.
     */
    private var filterObjectNumber: String? = null
    private var filterTypeId: Int? = null

    fun measurementObjectChoices(): List<String> =
        allStationMeasurements.mapNotNull { it.`object`?.number?.takeIf { n -> n.isNotBlank() } }.distinct().sorted()

    fun measurementTypeChoices(): List<Pair<Int, String>> =
        allStationMeasurements.mapNotNull { m ->
            m.type?.id?.let { id -> id to (m.type?.type ?: "?") }
        }.distinct()

    fun filterByObject(number: String?) {
        filterObjectNumber = number
        applyMeasurementFilter()
    }

    fun filterByType(typeId: Int?) {
        filterTypeId = typeId
        applyMeasurementFilter()
    }

    private fun applyMeasurementFilter() {
        var list = allStationMeasurements
        // The filters combine as AND: object "A1" with type 3 keeps only rows matching both.
        filterObjectNumber?.let { num -> list = list.filter { it.`object`?.number == num } }
        filterTypeId?.let { tid -> list = list.filter { it.type?.id == tid } }
        _stationMeasurements.postValue(list.sortedByDescending { it.date })
    }

}
