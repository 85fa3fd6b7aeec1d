/*
 * Drives an admin map that drills down from the whole network to a road, a sector and a station.
 * The current road and sector choose which stations are loaded. Measurements are loaded only at
 * station level or while the "all measurements" layer is on. Assessor and period filters trigger a
 * new server request, while kind and photo filters are reapplied to the already loaded set. Each
 * load takes a new sequence number, and answers with an older number are cached but not shown. If
 * a request fails for any reason other than access refusal, the screen falls back to ScreenCache
 * under a key built from the same parameters.
 */
package dev.qualeren.admin.ui

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import dev.qualeren.admin.core.BaseViewModel
import dev.qualeren.admin.core.ScreenCache
import dev.qualeren.admin.core.isAccessRefusal
import dev.qualeren.admin.data.MapPeriod
import dev.qualeren.admin.data.MapPointsRepository
import dev.qualeren.admin.data.ObjectKind
import dev.qualeren.admin.data.ReferenceRepository
import dev.qualeren.admin.remote.AdminUserDto
import dev.qualeren.admin.remote.AdminUserService
import dev.qualeren.admin.remote.GeoPointDto
import dev.qualeren.admin.remote.MapMeasurementDto
import dev.qualeren.admin.remote.MapStationDto
import dev.qualeren.admin.remote.RailwayDto
import dev.qualeren.admin.remote.SectorDto
import dev.qualeren.admin.remote.StationDto
import dev.qualeren.admin.remote.listUsers

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.Retrofit

/**
 * Public methods assign LiveData through .value, so they must be called on the main thread. The
 * loads themselves run inside fetchData blocks, which can call suspending repository methods.
 */
class AdminMapViewModel @Inject constructor(
    private val referenceRepository: ReferenceRepository,
    private val mapPointsRepository: MapPointsRepository,
    retrofit: Retrofit,
    private val context: Context,
) : BaseViewModel() {

    /**
     * Null after a successful network load, and the cache envelope's savedAtMillis after a cache
     * fallback. Station and measurement loads share this field, so the last one to post wins.
     */
    private val _cachedAt = MutableLiveData<Long?>(null)
    val cachedAt: LiveData<Long?> = _cachedAt

    /**
     * Counts come from the raw station list of the current road and sector, including stations
     * without coordinates.
     */
    private val _coverage = MutableLiveData<MapCoverage>()
    val coverage: LiveData<MapCoverage> = _coverage

    /** Станции с координатами. */
    private val _stationsWithCoords = MutableLiveData<List<StationDto>>(emptyList())
    val stationsWithCoords: LiveData<List<StationDto>> = _stationsWithCoords

    /** Точки замеров в текущей области, уже отфильтрованные клиентски. */
    private val _measurementPoints = MutableLiveData<List<MeasurementPoint>>(emptyList())
    val measurementPoints: LiveData<List<MeasurementPoint>> = _measurementPoints

    /** Уровень станции и крошки текущей области. */
    private val _atStationLevel = MutableLiveData(false)
    val atStationLevel: LiveData<Boolean> = _atStationLevel
    /**
     * Each crumb carries a fixed level from 0 to 3, and goToBreadcrumb switches on that level, not
     * on the crumb's position in the list.
     */
    private val _breadcrumbs = MutableLiveData<List<MapBreadcrumb>>(listOf(MapBreadcrumb("Сеть", 0)))
    val breadcrumbs: LiveData<List<MapBreadcrumb>> = _breadcrumbs

    /** Справочники для меню фильтров/выбора области. */
    private val _roads = MutableLiveData<List<RailwayDto>>(emptyList())
    val roads: LiveData<List<RailwayDto>> = _roads
    private val _sectors = MutableLiveData<List<SectorDto>>(emptyList())
    val sectors: LiveData<List<SectorDto>> = _sectors
    private val _assessors = MutableLiveData<List<AdminUserDto>>(emptyList())
    val assessors: LiveData<List<AdminUserDto>> = _assessors

    /**
     * When the station has no name, it falls back to "станция №<id>". The station crumb reads this
     * value, so it must be set before rebuildBreadcrumbs.
     */
    private val _selectedStationName = MutableLiveData<String?>(null)
    val selectedStationName: LiveData<String?> = _selectedStationName

    // ── Уровни иерархии ──────────────────────────────────────────────────────
    private var selectedRoadId: Int? = null
    private var selectedSectorId: Int? = null
    /**
     * A station request uses this only while _atStationLevel is true.
     */
    private var selectedStationId: Int? = null

    // ── Фильтры ──────────────────────────────────────────────────────────────
    var filterKinds: Set<ObjectKind> = emptySet()
        private set
    /**
     * Assessor and period are sent to the server. Kinds and the photo flag filter only on the
     * client.
     */
    var filterAssessorId: Int? = null
        private set
    var filterPeriod: MapPeriod = MapPeriod()
        private set
    var filterOnlyWithPhoto: Boolean = false
        private set
    /** Активен ли показ замеров: на станции или при включённом слое. */
    private val _measurementsActive = MutableLiveData(false)
    val measurementsActive: LiveData<Boolean> = _measurementsActive

    /** Пользовательский выбор: поверх сети загрузить все замеры текущего фильтра. */
    var measurementsLayer: Boolean = false
        private set
    /**
     * Поколение запроса замеров: ответы устаревших запросов отбрасываются.
     */
    private var measurementsSeq = 0
    /**
     * Works like measurementsSeq, but for station lists.
     */
    private var stationsSeq = 0
    /**
     * Must run after any change to _atStationLevel or measurementsLayer, because loadMeasurements
     * and setFilters check _measurementsActive.
     */
    private fun refreshActive() {
        _measurementsActive.value = _atStationLevel.value == true || measurementsLayer
    }
    /** Все замеры текущей области в выгруженном периоде — клиентские фильтры применяются к ним. */
    private var allMeasurements: List<MapMeasurementDto> = emptyList()
    // ── Клиент пользователей ─────────────────────────────────────────────────
    private val userService by lazy { retrofit.create(AdminUserService::class.java) }

    /**
     * Загрузка первого экрана: станции сети и справочники; замеры здесь не загружаются.
     */
    fun load() {
        // Measurements stay inactive here, so only stations, railways and users are requested.
        loadNetworkStations()
        fetchData { _roads.postValue(referenceRepository.listRailways()) }
        fetchData { _assessors.postValue(userService.listUsers()) }
    }

    /**
     * Открытие карты сразу на станции: сначала при необходимости загружается
     * справочник дорог, чтобы крошки показывали имя дороги.
     */
    fun openStationFocused(stationId: Int) {
        fetchData {
            // The railways list is only fetched when it is null or empty, so repeated opens reuse
            // the loaded list.
            if (_roads.value.isNullOrEmpty()) {
                _roads.postValue(referenceRepository.listRailways())
            }
            // enterStation sets LiveData values, so it runs on the main thread.
            referenceRepository.getStation(stationId).let { withContext(Dispatchers.Main) { enterStation(it) } }
        }
    }

    private fun loadNetworkStations() {
        // With road 5 and no sector the key is "map_stations_5_-", and with no road it is
        // "map_stations_root_-".
        val cacheKey = "map_stations_${selectedRoadId ?: "root"}_${selectedSectorId ?: "-"}"
        // Same generation rule as the measurements: only the newest selection's stations are shown.
        val seq = ++stationsSeq
        fetchData {
            try {
                val raw: List<MapStationDto> = mapPointsRepository.listStations(
                    railway = selectedRoadId,
                    railwaySector = selectedSectorId,
                )
                // The answer is saved before the staleness check, so even an outdated answer
                // refreshes the cache for its own key.
                ScreenCache.save(context, cacheKey, raw)
                if (seq != stationsSeq) return@fetchData
                _cachedAt.postValue(null)
                // A station needs both coordinates. For 10 stations with 7 having lat and lon,
                // coverage becomes 7 with coordinates, 10 in total and 3 without.
                val withCoords = raw.filter { it.lat != null && it.lon != null }
                _coverage.postValue(
                    MapCoverage(
                        withCoords = withCoords.size,
                        total = raw.size,
                        withoutCoords = raw.size - withCoords.size,
                    )
                )
                // Для маркеров хватает id, имени и координат.
                _stationsWithCoords.postValue(withCoords.map { dto ->
                    StationDto(
                        id = dto.id,
                        name = dto.name,
                        esr_code = dto.number,
                        geolocation = GeoPointDto(lat = dto.lat, long = dto.lon),
                    )
                })
            } catch (e: Exception) {
                // An access refusal is passed on, with no fallback to the cache.
                if (e.isAccessRefusal()) throw e
                val envelope = ScreenCache.load<List<MapStationDto>>(context, cacheKey)
                // The check is repeated after the cache read, because a newer selection may have
                // started during the failed request.
                if (seq != stationsSeq) return@fetchData
                if (envelope != null) {
                    _cachedAt.postValue(envelope.savedAtMillis)
                    val raw = envelope.value
                    val withCoords = raw.filter { it.lat != null && it.lon != null }
                    _coverage.postValue(
                        MapCoverage(
                            withCoords = withCoords.size,
                            total = raw.size,
                            withoutCoords = raw.size - withCoords.size,
                        )
                    )
                    // Builds the same marker conversion as the network branch, from the cached
                    // list. With no envelope, the original exception is rethrown.
                    _stationsWithCoords.postValue(withCoords.map { dto ->
                        StationDto(
                            id = dto.id,
                            name = dto.name,
                            esr_code = dto.number,
                            geolocation = GeoPointDto(lat = dto.lat, long = dto.lon),
                        )
                    })
                } else throw e
            }
        }
    }

    /** Выбор дороги (или снятие выбора); выбранный участок сбрасывается. */
    fun selectRoad(road: RailwayDto?) {
        // Clearing the sector id and the sectors list before rebuildBreadcrumbs keeps the previous
        // road's sector out of the crumbs. The new sectors arrive later, from the fetch below.
        selectedRoadId = road?.id
        selectedSectorId = null
        _sectors.value = emptyList()
        rebuildBreadcrumbs()
        loadNetworkStations()
        // Only reloads measurements at network level with the layer on. At station level, the
        // station request ignores road and sector.
        loadMeasurementsIfActive()
        if (road != null) fetchData { _sectors.postValue(referenceRepository.listSectors(road.id)) }
    }

    /** Выбор участка (или снятие выбора — участок «любой»). */
    fun selectSector(sector: SectorDto?) {
        // A null sector widens the station and layer requests to the whole road, or to the whole
        // network when no road is selected.
        selectedSectorId = sector?.id
        rebuildBreadcrumbs()
        loadNetworkStations()
        loadMeasurementsIfActive()
    }

    /** Переход внутрь станции — даёт серверный фильтр запроса замеров. */
    fun enterStation(station: StationDto) {
        // The order matters. refreshActive must make measurements active before loadMeasurements,
        // which otherwise returns at once, and the name must be set before the station crumb is
        // built.
        selectedStationId = station.id
        _atStationLevel.value = true
        refreshActive()
        _selectedStationName.value = station.name
            ?: "станция №${station.id}"
        rebuildBreadcrumbs()
        loadMeasurements()
    }

    /** Клик по крошке: уровни ниже выбранного сбрасываются. */
    fun goToBreadcrumb(level: Int) {
        // Level 3, or any unknown level, resets no ids, but the code below still leaves station
        // level.
        when (level) {
            0 -> {
                selectedRoadId = null
                selectedSectorId = null
                selectedStationId = null
            }
            1 -> { selectedSectorId = null; selectedStationId = null }
            2 -> selectedStationId = null
        }
        // Every crumb click returns to network level, so the next measurement request is by road
        // and sector, not by station.
        _atStationLevel.value = false
        refreshActive()
        _selectedStationName.value = null
        rebuildBreadcrumbs()
        loadNetworkStations()
        // At network level without the layer, no measurements are shown.
        // A new number drops the answer of a station request still in flight; posting the empty list
        // also replaces points that such an answer has posted but not yet delivered.
        if (measurementsLayer) loadMeasurements() else { measurementsSeq++; _measurementPoints.postValue(emptyList()) }
    }

    /**
     * Example: road 5 named "A" and station 12 selected with no sector gives [Сеть 0, A 1, station
     * name 3]. The road name falls back to short_name, then to "Дорога". The list is posted, not
     * set.
     */
    private fun rebuildBreadcrumbs() {
        val list = mutableListOf(MapBreadcrumb("Сеть", 0))
        val roadName = _roads.value?.firstOrNull { it.id == selectedRoadId }?.name
            ?: _roads.value?.firstOrNull { it.id == selectedRoadId }?.short_name
        if (selectedRoadId != null) list += MapBreadcrumb(roadName ?: "Дорога", 1)

        val sectorName = _sectors.value?.firstOrNull { it.id == selectedSectorId }?.name
        if (selectedSectorId != null) list += MapBreadcrumb(sectorName ?: "Участок", 2)

        if (selectedStationId != null) {
            list += MapBreadcrumb(_selectedStationName.value ?: "Станция", 3)
        }
        _breadcrumbs.postValue(list)
    }

    /** Смена фильтров: серверные перезапрашивают замеры, клиентские применяются к загруженным. */
    fun setFilters(
        kinds: Set<ObjectKind>,
        assessorId: Int?,
        period: MapPeriod,
        onlyWithPhoto: Boolean,
    ) {
        // This is computed before the fields are overwritten, because it compares the new values
        // with the old ones.
        val serverSideChanged = assessorId != filterAssessorId || period != filterPeriod
        filterKinds = kinds
        filterAssessorId = assessorId
        filterPeriod = period
        filterOnlyWithPhoto = onlyWithPhoto
        // While measurements are inactive, the filters are only stored, and the next
        // loadMeasurements uses them.
        if (_measurementsActive.value != true) return
        if (serverSideChanged) {
            // Серверные: пользователь / период — повторный запрос.
            loadMeasurements()
        } else {
            applyClientFilters()
        }
    }

    /** Переключение верхнего слоя «Все замеры». Станционный просмотр остаётся активным. */
    fun setMeasurementsLayer(on: Boolean) {
        // Repeating the same value does nothing and starts no request.
        if (measurementsLayer == on) return
        measurementsLayer = on
        refreshActive()
        // Turning the layer off at station level keeps the station's points. Only at network level
        // are the data and the pending answers dropped.
        if (on) {
            loadMeasurements()
        } else if (_atStationLevel.value != true) {
            // Инвалидация: иначе ответ уже летящего запроса вернул бы слой
            measurementsSeq++
            allMeasurements = emptyList()
            _measurementPoints.value = emptyList()
        }
    }

    private fun loadMeasurementsIfActive() {
        if (_atStationLevel.value != true && measurementsLayer) loadMeasurements()
    }

    /** Клиентские фильтры: тип объекта и фото — по уже загруженному набору. */
    private fun applyClientFilters() {
        // The photo filter runs on the DTOs. The kind filter runs after toPoint, because
        // resolvedKind exists only on MeasurementPoint. An empty kinds set keeps every kind.
        val points = allMeasurements
            .filter { !filterOnlyWithPhoto || it.has_photo }
            .mapNotNull { toPoint(it) }
            .filter { filterKinds.isEmpty() || it.resolvedKind in filterKinds }
        _measurementPoints.postValue(points)
    }

    private fun loadMeasurements() {
        // A custom period with a missing bound sends no request and keeps the current points.
        if (_measurementsActive.value != true) return
        if (filterPeriod.isIncompleteCustom) return
        // A station request sends no road or sector. A network-layer request sends the selected
        // road and sector, or neither.
        val stationId = if (_atStationLevel.value == true) selectedStationId else null
        val roadId = if (stationId == null) selectedRoadId else null
        val sectorId = if (stationId == null) selectedSectorId else null
        val from = filterPeriod.startDate()
        val to = filterPeriod.endDate()
        // With station 12 and no assessor, the key is "map_measurements_12_-_-_-_<from>_<to>", so
        // each combination of filters has its own cache entry.
        val cacheKey = "map_measurements_${stationId ?: "-"}_${roadId ?: "-"}_${sectorId ?: "-"}_" +
            "${filterAssessorId ?: "-"}_${from ?: "-"}_${to ?: "-"}"
        val seq = ++measurementsSeq
        fetchData {
            try {
                val result = mapPointsRepository.listMeasurements(
                    station = stationId,
                    railway = roadId,
                    railwaySector = sectorId,
                    user = filterAssessorId,
                    startDate = from,
                    endDate = to,
                )
                ScreenCache.save(context, cacheKey, result)
                // Only the newest request may reset cachedAt, so a stale answer cannot hide that
                // the current data came from the cache.
                if (seq == measurementsSeq) _cachedAt.postValue(null)
                if (seq != measurementsSeq) return@fetchData
                allMeasurements = result
                applyClientFilters()
            } catch (e: Exception) {
                if (e.isAccessRefusal()) throw e
                val envelope = ScreenCache.load<List<MapMeasurementDto>>(context, cacheKey)
                    ?: throw e
                if (seq == measurementsSeq) _cachedAt.postValue(envelope.savedAtMillis)
                if (seq != measurementsSeq) return@fetchData
                allMeasurements = envelope.value
                applyClientFilters()
            }
        }
    }

    /** Замер без координат на карту не попадает. */
    private fun toPoint(m: MapMeasurementDto): MeasurementPoint? {
        // A point needs both lat and lon. Otherwise it returns null, and mapNotNull drops it.
        val lat = m.lat ?: return null
        val lon = m.lon ?: return null
        return MeasurementPoint(
            m.id,
            lat,
            lon,
            m.type,
            m.value,
            m.date,
            m.has_photo,
            ObjectKind.fromServerKind(m.`object`?.kind),
            m.`object`?.id,
            m.user?.full_name,
        )
    }

}
