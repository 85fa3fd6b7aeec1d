/*
 * Backs the admin dashboard with LiveData for reference counts, overview tiles, the signed-in user
 * and a summary that drills down from network to road to sector. loadSummary records the requested
 * scope, asks SummaryRepository for it, and saves successful answers with ScreenCache. On an error
 * that is not an access refusal, it falls back to the cached copy and its save time. load starts
 * the network summary and runs the count, tile and user requests in parallel inside the base
 * class's fetchData. drillInto and summaryGoUp only pick the next scope and then call loadSummary.
 */
package dev.qualeren.admin.ui

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.reflect.TypeToken
import dev.qualeren.admin.AdminNotifications
import dev.qualeren.admin.core.AdminAuth
import dev.qualeren.admin.core.BaseViewModel
import dev.qualeren.admin.core.ScreenCache
import dev.qualeren.admin.core.isAccessRefusal
import dev.qualeren.admin.data.MeasurementRepository
import dev.qualeren.admin.data.ReferenceCounts
import dev.qualeren.admin.data.ReferenceRepository
import dev.qualeren.admin.data.SummaryRepository
import dev.qualeren.admin.data.SummaryResult
import dev.qualeren.admin.data.VisitGrouping
import dev.qualeren.admin.remote.AdminUserDto
import dev.qualeren.admin.remote.AdminUserService
import dev.qualeren.admin.remote.SummaryResponseDto
import dev.qualeren.admin.remote.SummaryRowDto
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import retrofit2.Retrofit

class AdminOverviewViewModel @Inject constructor(
    retrofit: Retrofit,
    private val referenceRepository: ReferenceRepository,
    private val measurementRepository: MeasurementRepository,
    private val summaryRepository: SummaryRepository,
    private val auth: AdminAuth,
    private val context: Context
) : BaseViewModel() {

    /**
     * Built on first use, which happens only when load finds a numeric user uid.
     */
    private val userService: AdminUserService by lazy {
        retrofit.create(AdminUserService::class.java)
    }

    private val _counts = MutableLiveData<ReferenceCounts>()
    val counts: LiveData<ReferenceCounts> = _counts

    private val _tiles = MutableLiveData<OverviewTiles>()
    val tiles: LiveData<OverviewTiles> = _tiles

    private val _currentUser = MutableLiveData<AdminUserDto?>()
    val currentUser: LiveData<AdminUserDto?> = _currentUser

    // Иерархия сводки: сеть → дорога → участок
    private val _summaryScope = MutableLiveData<SummaryScope>(SummaryScope.Network)
    val summaryScope: LiveData<SummaryScope> = _summaryScope

    /**
     * Stays null until the first answer arrives. It is not cleared when the scope changes, so the
     * previous scope's state stays visible until the new answer replaces it.
     */
    private val _summaryState = MutableLiveData<OverviewSummaryState?>(null)
    val summaryState: LiveData<OverviewSummaryState?> = _summaryState

    /**
     * Holds the cache save time in milliseconds only when the summary shown came from the cache
     * fallback. It is null for live data and for the other states.
     */
    private val _cachedAt = MutableLiveData<Long?>(null)
    val cachedAt: LiveData<Long?> = _cachedAt

    /**
     * Each scope gets its own cache entry, with roads and sectors keyed by id; for example, road 7
     * uses "overview_summary_road_7".
     */
    private fun summaryCacheKey(scope: SummaryScope): String = when (scope) {
        is SummaryScope.Network -> "overview_summary_network"
        is SummaryScope.Road -> "overview_summary_road_${scope.id}"
        is SummaryScope.Sector -> "overview_summary_sector_${scope.id}"
    }

    /**
     * With no argument it reloads the current scope, or the network scope if none is set yet.
     */
    fun loadSummary(
        scope: SummaryScope = _summaryScope.value ?: SummaryScope.Network
    ) {
        // The scope is set synchronously before launching, so the check below compares against the
        // newest request. For example, if Road(3) and then Road(5) are requested quickly, the
        // Road(3) answer is dropped.
        _summaryScope.value = scope
        viewModelScope.launch {
            val cacheKey = summaryCacheKey(scope)
            val result = when (scope) {
                is SummaryScope.Network -> summaryRepository.network()
                is SummaryScope.Road -> summaryRepository.road(scope.id)
                is SummaryScope.Sector -> summaryRepository.sector(scope.id)
            }
            // The pair carries the state and, only when cached data is used, its save time.
            val (state, savedAt) = when (result) {
                is SummaryResult.Ok -> {
                    ScreenCache.save(context, cacheKey, result.data)
                    OverviewSummaryState.Ready(
                        rows = result.data.rows.orEmpty(),
                        attention = result.data.attention.orEmpty(),
                        coverageCaption = result.data.captions?.coverage
                    ) to null
                }
                SummaryResult.NotYetOnServer -> OverviewSummaryState.NotYetOnServer to null
                SummaryResult.TimedOut -> OverviewSummaryState.TimedOut to null
                is SummaryResult.Error -> {
                    // On an access refusal the cache is skipped, so the result is Failed rather
                    // than older data.
                    val cached =
                        if (result.cause.isAccessRefusal()) null
                        else runCatching {
                            // A missing file, unreadable JSON or a null envelope all become null
                            // through runCatching, and the result falls through to Failed.
                            ScreenCache.file(context, cacheKey).readText()
                                .let { ScreenCache.gson.fromJson(it, ScreenCache.Envelope::class.java) }
                                ?.let { e ->
                                    val value = ScreenCache.gson.fromJson<SummaryResponseDto>(
                                        e.json,
                                        object : TypeToken<SummaryResponseDto>() {}.type
                                    )
                                    ScreenCache.Cached(value, e.savedAtMillis)
                                }
                        }.getOrNull()
                    if (cached != null) {
                        OverviewSummaryState.Ready(
                            rows = cached.value.rows.orEmpty(),
                            attention = cached.value.attention.orEmpty(),
                            coverageCaption = cached.value.captions?.coverage
                        ) to cached.savedAtMillis
                    } else {
                        // If the exception has no message, its simple class name is shown instead.
                        OverviewSummaryState.Failed(result.cause.message ?: result.cause.javaClass.simpleName) to null
                    }
                }
            }
            // An answer for a scope the user has already left is not shown under the current one.
            if (_summaryScope.value == scope) {
                _summaryState.postValue(state)
                _cachedAt.postValue(savedAt)
            }

            // Общий счётчик вопросов обновляем только на уровне сети.
            if (scope is SummaryScope.Network) {
                // Null counts add 0, so counts of 2, null and 3 give 5. Any result other than Ok
                // passes null.
                val attentionTotal = (result as? SummaryResult.Ok)
                    ?.data?.attention?.sumOf { it.count ?: 0 }
                AdminNotifications.setAttentionCount(attentionTotal)
            }
        }
    }

    fun drillInto(row: SummaryRowDto) {
        // A row without an id cannot be opened.
        val id = row.id ?: return
        // If every name field is null, row 12 gets the label "№12".
        val name = row.name ?: row.number ?: row.short_name ?: "№$id"
        when (val current = _summaryScope.value) {
            is SummaryScope.Network -> loadSummary(SummaryScope.Road(id, name))
            is SummaryScope.Road -> loadSummary(SummaryScope.Sector(id, name, current.id, current.name))
            else -> {} // Внутрь участка не заходим
        }
    }

    /**
     * Does nothing at the network level, because there is no level above it.
     */
    fun summaryGoUp() {
        when (val current = _summaryScope.value) {
            is SummaryScope.Sector -> loadSummary(SummaryScope.Road(current.roadId, current.roadName))
            is SummaryScope.Road -> loadSummary(SummaryScope.Network)
            else -> {}
        }
    }

    fun load() {
        // Загружаем сеть при самом старте дашборда
        loadSummary(SummaryScope.Network)
        fetchData {
            coroutineScope {
                // These three requests have no runCatching. Inside coroutineScope, a failure in
                // any of them cancels the sibling requests and is rethrown to fetchData.
                val countsDeferred = async { referenceRepository.counts() }
                val objectCountsDeferred = async { referenceRepository.objectCounts() }
                val measurementCountDeferred = async { measurementRepository.countForPeriod(twelveMonthsAgo(), today()) }

                // Параллельно подсчитываем посещения (выезды) за текущий месяц
                val visitsDeferred = async {
                    // A failed visit lookup becomes null, so the tile shows no visit count instead
                    // of failing the whole load.
                    runCatching {
                        measurementRepository.listForPeriod(
                            dateFrom = firstDayOfMonth(),
                            dateTo = today(),
                            size = 500
                        ).results
                    }.getOrNull()
                }
                // If the uid is missing or not an integer, no request is made and currentUser gets
                // null.
                val uid = auth.userUid?.toIntOrNull()
                val currentUserDeferred = uid?.let { async { runCatching { userService.getUser(it) }.getOrNull() } }

                // Counts are posted as soon as they arrive, ahead of the tiles.
                _counts.postValue(countsDeferred.await())

                val objects = objectCountsDeferred.await()
                val visits = visitsDeferred.await()
                _tiles.postValue(
                    OverviewTiles(
                        objectsUnderControl = objects.total,
                        objectsFailedKinds = objects.failedKinds.map { it.title },
                        measurementsInPeriod = measurementCountDeferred.await(),
                        visitsThisMonth = visits?.let { VisitGrouping.group(it).size }
                    )
                )
                // Если пользователя получить не удалось, публикуем null.
                _currentUser.postValue(currentUserDeferred?.await())
            }
        }
    }

    /**
     * Only delegates to AdminAuth.
     */
    fun logOut() = auth.signOut()

    // Даты в формате ISO для запросов статистики
    private fun isoFormat(): SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT)
    /**
     * A new formatter is made on each call because SimpleDateFormat is not thread-safe, and these
     * helpers are called from parallel async blocks.
     */
    private fun today(): String = isoFormat().format(Calendar.getInstance().time)
    /**
     * Calendar.add clamps the day. The 15th goes to the 15th of the same month one year earlier,
     * and the 29th of February goes to the 28th.
     */
    private fun twelveMonthsAgo(): String = Calendar.getInstance().apply { add(Calendar.MONTH, -12) }.let {
        isoFormat().format(it.time)
    }
    /**
     * The time of day is kept in the Calendar, but the pattern prints only the date.
     */
    private fun firstDayOfMonth(): String = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1) }.let {
        isoFormat().format(it.time)
    }
}
