package dev.qualeren.admin.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import dev.qualeren.admin.core.BaseViewModel
import dev.qualeren.admin.core.Event
import dev.qualeren.admin.core.Unauthorised
import dev.qualeren.admin.data.MeasurementCard
import dev.qualeren.admin.data.MeasurementRepository
import dev.qualeren.admin.data.ObjectKind
import dev.qualeren.admin.data.ServerDates
import dev.qualeren.admin.remote.MeasurementDto
import retrofit2.HttpException
import javax.inject.Inject

/**
 * Карточка одного замера. Грузит его по `id` и собирает сводку
 * остальных замеров того же визита на объект.
 */
class AdminMeasurementCardViewModel @Inject constructor(
    private val repository: MeasurementRepository,
) : BaseViewModel() {

    private val _measurement = MutableLiveData<MeasurementDto?>(null)
    val measurement: LiveData<MeasurementDto?> = _measurement

    /** Все замеры того же визита (тот же объект + сотрудник + календарный день). */
    private val _visit = MutableLiveData<List<MeasurementDto>>(emptyList())
    val visit: LiveData<List<MeasurementDto>> = _visit

    /** Почему сводка визита не загрузилась — null, если ОК. */
    private val _visitError = MutableLiveData<String?>(null)
    val visitError: LiveData<String?> = _visitError

    /** Не удалось загрузить сам замер (404 — удалён/чужая область). */
    private val _loadError = MutableLiveData<String?>(null)
    val loadError: LiveData<String?> = _loadError

    /** Готовый CSV для разовой выгрузки. */
    private val _export = MutableLiveData<Event<CsvExport>>()
    val export: LiveData<Event<CsvExport>> = _export

    var kind: ObjectKind? = null
        private set
    private var objectId: Int? = null
    private var loadedId = -1

    fun load(measurementId: Int, kind: ObjectKind?, objectIdArg: Int?) {
        // Skips a reload only when the same id has already loaded. If the previous load failed,
        // the measurement is still null, so the same id is fetched again.
        if (loadedId == measurementId && _measurement.value != null) return
        loadedId = measurementId
        this.kind = kind
        objectId = objectIdArg
        // Clears the previous card before fetching, so data from another id never shows while this
        // one loads.
        _measurement.value = null
        _visit.value = emptyList()
        _loadError.value = null
        _visitError.value = null

        fetchData {
            // 404 = замер удалён или вне области доступа; сообщаем об этом явно.
            val m = try {
                repository.detail(measurementId)
            } catch (e: HttpException) {
                if (e.code() == 404) {
                    _loadError.postValue("Замер № $measurementId не найден: он удалён или вне вашей области доступа.")
                    // Leaves the measurement null and skips the visit summary, which also allows a
                    // later retry of the same id.
                    return@fetchData
                }
                throw e
            }
            _measurement.postValue(m)
            // An object id passed in by the caller wins. The measurement's own object is used only
            // when none was given.
            if (objectId == null) objectId = m.`object`?.id
            loadVisit(m)
        }
    }

    private suspend fun loadVisit(m: MeasurementDto) {
        val k = kind
        val oid = objectId
        val day = ServerDates.localDayKey(m.date)
        // Without a kind, object or day key, the visit can't be queried, so the summary is just
        // this measurement.
        if (k == null || oid == null || day.isEmpty()) {
            _visit.postValue(listOf(m))
            return
        }
        // Если сводку «в его день / на этом объекте» загрузить не удалось — не страшно:
        // она вторична. Глушим локально, не бросая наружу.
        try {
            val onObj = repository.listObjectDay(k, oid, m.user?.id, day)
            val inVisit = MeasurementCard.visit(onObj, m.user?.id, day)
            // Свой замер показываем всегда.
            _visit.postValue(if (inVisit.any { it.id == m.id }) inVisit else inVisit + m)
            _visitError.postValue(null)
        } catch (e: Exception) {
            // Unauthorised не глушим: пробрасываем в общую обработку BaseViewModel.fetchData.
            if (e is Unauthorised) throw e
            _visit.postValue(listOf(m))
            _visitError.postValue("Остальные замеры промера не загрузились, показан только этот замер.")
        }
    }

    /**
     * Выгрузить CSV: сам замер + остальные замеры того же визита. Содержимое
     * файла формирует [MeasurementCard.csv].
     */
    fun exportVisit() {
        val m = _measurement.value ?: return
        val day = ServerDates.localDayKey(m.date)
        // An empty summary still exports one row, the measurement itself.
        val rows = _visit.value?.takeIf { it.isNotEmpty() } ?: listOf(m)
        _export.value = Event(
            CsvExport(
                fileName = "промер_${MeasurementCard.fileBase(m, day)}.csv",
                content = MeasurementCard.csv(rows, kind),
            )
        )
    }

    /**
     * Выгрузить всю историю замеров объекта: загрузить их через
     * [MeasurementRepository.listForObject] при каждом нажатии и отдать CSV
     * по убыванию времени.
     */
    fun exportObjectHistory() {
        val m = _measurement.value ?: return
        // History needs both kind and object id. Without either, the tap does nothing.
        val k = kind ?: return
        val oid = objectId ?: return
        val day = ServerDates.localDayKey(m.date)
        fetchData {
            val history = repository.listForObject(k, oid)
                .sortedByDescending { ServerDates.parse(it.date)?.time ?: 0L }
            _export.postValue(
                Event(
                    CsvExport(
                        fileName = "история_${MeasurementCard.fileBase(m, day)}.csv",
                        content = MeasurementCard.csv(history, k),
                    )
                )
            )
        }
    }
}
