package dev.qualeren.admin.ui

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import dev.qualeren.admin.core.BaseViewModel
import dev.qualeren.admin.core.ScreenCache
import dev.qualeren.admin.core.isAccessRefusal
import dev.qualeren.admin.data.ReferenceRepository
import dev.qualeren.admin.remote.RailwayDto
import dev.qualeren.admin.remote.SectorDto
import javax.inject.Inject

class AdminReferenceListViewModel @Inject constructor(
    private val repository: ReferenceRepository,
    private val context: Context,
) : BaseViewModel() {

    private val _level = MutableLiveData<ReferenceLevel>(ReferenceLevel.Root)
    val level: LiveData<ReferenceLevel> = _level

    private val _rows = MutableLiveData<List<ReferenceListRow>>(emptyList())
    val rows: LiveData<List<ReferenceListRow>> = _rows

    private val _searchQuery = MutableLiveData("")
    val searchQuery: LiveData<String> = _searchQuery

    /** Время сохранения копии текущего экрана, если сейчас показываются данные не с сервера; иначе null. */
    private val _cachedAt = MutableLiveData<Long?>(null)
    val cachedAt: LiveData<Long?> = _cachedAt

    /**
     * Загрузка с резервной копией на диске: при успехе сохраняет результат в [ScreenCache]
     * и помечает экран как «свежий» (`cachedAt = null`); при отказе в доступе ошибка пробрасывается
     * дальше без участия кэша; при другой ошибке пробует поднять сохранённую копию и при наличии
     * отдаёт её в [onResult] (выставив время копии), иначе ошибка пробрасывается.
     */
    private inline fun <reified T> fetchWithCache(key: String, crossinline call: suspend () -> T, crossinline onResult: (T) -> Unit) {
        fetchData {
            try {
                val result = call()
                // The copy is written before the rows are posted, so the copy on disk always
                // matches the last result fetched from the server.
                ScreenCache.save(context, key, result)
                _cachedAt.postValue(null)
                onResult(result)
            } catch (e: Exception) {
                // An access refusal skips the disk copy entirely, so a refused user is never shown
                // data saved earlier.
                if (e.isAccessRefusal()) throw e
                // A missing file or unreadable JSON turns into null here, and the original network
                // error is rethrown instead.
                val cached = runCatching {
                    val envelope = ScreenCache.gson.fromJson(
                        ScreenCache.file(context, key).readText(),
                        ScreenCache.Envelope::class.java,
                    ) ?: return@runCatching null
                    val value = ScreenCache.gson.fromJson<T>(
                        envelope.json,
                        object : TypeToken<T>() {}.type,
                    )
                    ScreenCache.Cached(value, envelope.savedAtMillis)
                }.getOrNull()
                if (cached != null) {
                    _cachedAt.postValue(cached.savedAtMillis)
                    onResult(cached.value)
                } else {
                    throw e
                }
            }
        }
    }

    /** Показывает корневой уровень — список всех доступных дорог. */
    fun loadRoot() {
        // The level is set synchronously before the fetch, so reloadCurrentLevel already sees the
        // new level.
        _level.value = ReferenceLevel.Root
        _searchQuery.value = ""
        fetchWithCache("reference_root", { repository.listRailways() }) { railways ->
            _rows.postValue(railways.map { ReferenceListRow.Railway(it) })
        }
    }

    /** Переходит внутрь дороги [dto] — показывает её участки. */
    fun openRailway(dto: RailwayDto) {
        val name = dto.short_name ?: dto.name ?: "Дорога №${dto.id}"
        _level.value = ReferenceLevel.InRailway(dto.id, name)
        _searchQuery.value = ""
        fetchWithCache("reference_sectors_${dto.id}", { repository.listSectors(dto.id) }) { sectors ->
            _rows.postValue(sectors.map { ReferenceListRow.Sector(it) })
        }
    }

    /** Переходит внутрь участка [dto] — показывает его станции. */
    fun openSector(dto: SectorDto) {
        // Sectors are opened only from inside a railway, because the railway id and name are
        // carried into InSector; any other call is ignored.
        val current = _level.value as? ReferenceLevel.InRailway ?: return
        val name = dto.name ?: "Участок №${dto.id}"
        _level.value = ReferenceLevel.InSector(current.id, current.name, dto.id, name)
        _searchQuery.value = ""
        fetchWithCache("reference_stations_${dto.id}", { repository.listStations(dto.id) }) { stations ->
            _rows.postValue(stations.map { ReferenceListRow.Station(it) })
        }
    }

    /**
     * Поднимается на уровень выше от текущего (станции → участки). С уровня дороги и с корня
     * возвращается на корень через [loadRoot].
     */
    fun goUp() {
        when (val current = _level.value) {
            is ReferenceLevel.InSector -> {
                _level.value = ReferenceLevel.InRailway(current.railwayId, current.railwayName)
                fetchWithCache("reference_sectors_${current.railwayId}", { repository.listSectors(current.railwayId) }) { sectors ->
                    _rows.postValue(sectors.map { ReferenceListRow.Sector(it) })
                }
            }
            is ReferenceLevel.InRailway, ReferenceLevel.Root, null -> loadRoot()
        }
    }

    /**
     * Поиск станций по [query]. Запрос короче двух символов вместо поиска перезагружает текущий уровень.
     */
    fun search(query: String) {
        _searchQuery.value = query
        // A one-letter query such as "М" does not search; it restores the current level's list, as
        // an emptied query does.
        if (query.length < 2) {
            reloadCurrentLevel()
            return
        }
        fetchData {
            // Результат поиска не кэшируется — баннер про сохранённую копию снимаем.
            _cachedAt.postValue(null)
            _rows.postValue(repository.searchStations(query).map { ReferenceListRow.Station(it) })
        }
    }

    /** Перезагружает записи текущего уровня; на корне — через [loadRoot]. */
    private fun reloadCurrentLevel() {
        // These keys must stay identical to the ones in openRailway and openSector, or a reload
        // would miss the copy those screens saved.
        when (val current = _level.value) {
            is ReferenceLevel.InSector ->
                fetchWithCache("reference_stations_${current.sectorId}", { repository.listStations(current.sectorId) }) { stations ->
                    _rows.postValue(stations.map { ReferenceListRow.Station(it) })
                }
            is ReferenceLevel.InRailway ->
                fetchWithCache("reference_sectors_${current.id}", { repository.listSectors(current.id) }) { sectors ->
                    _rows.postValue(sectors.map { ReferenceListRow.Sector(it) })
                }
            else -> loadRoot()
        }
    }
}
