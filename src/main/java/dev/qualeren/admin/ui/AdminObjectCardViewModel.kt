/*
 * Holds the state for one object's card screen. A single load fetches the object's measurements
 * and, when given, its track, then derives the chronology, per-day promer groups, photos and
 * comments from the same newest-first list. The day selection is reset to the newest group on each
 * load. The promer lookup for the selected day reads both the selection and the grouped promers.
 * The header project is loaded separately through loadOpora, and the shutter holds one measurement
 * until it is closed.
 */
package dev.qualeren.admin.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import dev.qualeren.admin.core.BaseViewModel
import dev.qualeren.admin.data.MeasurementDates
import dev.qualeren.admin.data.MeasurementRepository
import dev.qualeren.admin.data.ObjectKind
import dev.qualeren.admin.data.ReferenceRepository
import dev.qualeren.admin.remote.MeasurementDto
import dev.qualeren.admin.remote.OporaProjectDto
import dev.qualeren.admin.remote.TrackDto
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Card screen state: header (Opora + Track), aggregated promer /
 * photos / comments / chronology. Backed by reference + measurement repos.
 */
class AdminObjectCardViewModel @Inject constructor(
    private val referenceRepository: ReferenceRepository,
    private val measurementRepository: MeasurementRepository,
) : BaseViewModel() {

    private val _opora = MutableLiveData<OporaProjectDto?>(null)
    val opora: LiveData<OporaProjectDto?> = _opora

    /**
     * Any failure in getOpora is turned into null, so a failed load replaces an earlier header
     * with null.
     */
    fun loadOpora(id: Int) {
        viewModelScope.launch {
            _opora.value = runCatching { referenceRepository.getOpora(id) }.getOrNull()
        }
    }

    private val _track = MutableLiveData<TrackDto?>()
    val track: LiveData<TrackDto?> = _track

    private val _promers = MutableLiveData<List<PromerGroup>>(emptyList())
    val promers: LiveData<List<PromerGroup>> = _promers

    /** Currently selected day key, or null when no day is selected. */
    private val _selectedDayKey = MutableLiveData<String?>(null)
    val selectedDayKey: LiveData<String?> = _selectedDayKey

    private val _photos = MutableLiveData<List<ObjectPhoto>>(emptyList())
    val photos: LiveData<List<ObjectPhoto>> = _photos

    private val _comments = MutableLiveData<List<ObjectComment>>(emptyList())
    val comments: LiveData<List<ObjectComment>> = _comments

    private val _chronology = MutableLiveData<List<MeasurementDto>>(emptyList())
    val chronology: LiveData<List<MeasurementDto>> = _chronology

    /** Full measurement list from the last load, newest first. */
    private var allMeasurements: List<MeasurementDto> = emptyList()

    /**
     * Inside coroutineScope, the measurement and track requests run concurrently, and either
     * failure cancels the other. The track is looked up only for a non-blank number, so a null or
     * blank number posts a null track.
     */
    fun load(kind: ObjectKind, objectId: Int, stationId: Int, trackNumber: String?) {
        fetchData {
            coroutineScope {
                val measurementsDeferred = async { measurementRepository.listForObject(kind, objectId) }
                val trackDeferred = trackNumber?.takeIf { it.isNotBlank() }?.let { number ->
                    async { referenceRepository.listStationTracks(stationId).find { it.number == number } }
                }

                // Sorting by date here fixes the order that every derived list inherits.
                val measurements = measurementsDeferred.await().sortedByDescending { it.date }
                allMeasurements = measurements
                val track = trackDeferred?.await()
                // postValue is used because the block may run off the main thread, and LiveData
                // delivers the values later on the main thread.
                _track.postValue(track)

                // Chronology — flat list newest-first.
                _chronology.postValue(measurements)

                // Promers — group by day, then sort by point within day.
                val promerGroups = measurements
                    .groupBy { MeasurementDates.dayKey(it.date) ?: "?" }
                    .map { (day, ms) ->
                        PromerGroup(
                            dayKey = day,
                            dayLabel = MeasurementDates.formatDayRu(ms.first().date) ?: day,
                            measurements = ms.sortedBy { it.point ?: 0 },
                        )
                    }
                    // The undated group ("?") goes last, so the newest day stays first.
                    .sortedByDescending { it.dayKey.takeIf { key -> key != "?" } }
                // Within a day, a point of null sorts as 0, so points null, 3, 1 come out as null,
                // 1, 3.
                _promers.postValue(promerGroups)
                // Default to first (newest) day.
                _selectedDayKey.postValue(promerGroups.firstOrNull()?.dayKey)

                // Each attachment becomes one photo paired with its measurement, newest
                // measurement first. A null attachment list contributes nothing.
                _photos.postValue(measurements.flatMap { m ->
                    m.attachment.orEmpty().map { ObjectPhoto(attachment = it, measurement = m) }
                })
                // Notes work like photos, and those whose note text is null are dropped.
                _comments.postValue(measurements.flatMap { m ->
                    m.note.orEmpty().map { ObjectComment(note = it, measurement = m) }
                }.filter { it.note.note != null }) // skip notes without text
            }
        }
    }

    /**
     * The key is not checked against the loaded groups. An unknown key makes pointsForSelectedDay
     * return an empty list.
     */
    fun selectDay(dayKey: String) {
        _selectedDayKey.value = dayKey
    }

    /** Returns measurements belonging to the selected day. */
    fun pointsForSelectedDay(): List<MeasurementDto> {
        // This reads current values, which can still be the old ones until values posted by load
        // are delivered on the main thread.
        val key = _selectedDayKey.value ?: return emptyList()
        return _promers.value?.find { it.dayKey == key }?.measurements.orEmpty()
    }

    /** One-shot shutter trigger. Cleared by [closeShutter]. */
    private val _shutterMeasurement = MutableLiveData<MeasurementDto?>(null)
    val shutterMeasurement: LiveData<MeasurementDto?> = _shutterMeasurement

    /**
     * The measurement stays set until closeShutter, so observers that attach again see it again.
     */
    fun openShutter(measurement: MeasurementDto) {
        _shutterMeasurement.value = measurement
    }

    fun closeShutter() {
        _shutterMeasurement.value = null
    }
}
