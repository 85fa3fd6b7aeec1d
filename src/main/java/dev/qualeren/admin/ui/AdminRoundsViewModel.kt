package dev.qualeren.admin.ui

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import dev.qualeren.admin.core.BaseViewModel
import dev.qualeren.admin.core.ScreenCache
import dev.qualeren.admin.core.isAccessRefusal
import dev.qualeren.admin.data.MeasurementRepository
import dev.qualeren.admin.data.Visit
import dev.qualeren.admin.data.VisitGrouping
import dev.qualeren.admin.remote.MeasurementDto
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject

/**
 * Обходы админа за период: измерения за выбранное число месяцев
 * с клиентской группировкой в визиты (VisitGrouping).
 */
class AdminRoundsViewModel @Inject constructor(
    private val measurementRepository: MeasurementRepository,
    private val context: Context,
) : BaseViewModel() {

    private val _visits = MutableLiveData<List<Visit>>(emptyList())
    val visits: LiveData<List<Visit>> = _visits

    private val _truncated = MutableLiveData(false)
    val truncated: LiveData<Boolean> = _truncated

    /** Момент кэш-слепка если экран держится на кэше, иначе null. */
    private val _cachedAt = MutableLiveData<Long?>(null)
    val cachedAt: LiveData<Long?> = _cachedAt

    private var monthsBack: Int = 1

    fun load(monthsBack: Int = this.monthsBack) {
        // The period is kept so that a later load() with no argument repeats it.
        this.monthsBack = monthsBack
        // Ключ кэша включает период, чтобы кэш за другой период не подменял
        // запрошенный: при ошибке показываем кэш ровно за этот период.
        val cacheKey = "rounds_period_$monthsBack"
        fetchData {
            try {
                val cal = Calendar.getInstance()
                val to = cal.time
                // Calendar clamps the day when the target month is shorter. With 1 month back, 31
                // March gives 28 or 29 February.
                cal.add(Calendar.MONTH, -monthsBack)
                val from = cal.time
                val page = measurementRepository.listForPeriod(
                    dateFrom = format(from),
                    dateTo = format(to),     // до сегодня
                    size = 500,
                )
                // The server's count covers the whole period, but at most 500 rows come back. With
                // count 620 and 500 results the list is marked truncated.
                _truncated.postValue(page.count > page.results.size)
                // Raw results are cached and grouped again on read, so cached data goes through
                // the same grouping.
                ScreenCache.save(context, cacheKey, page.results)
                // A successful fetch clears the cache timestamp so the screen stops marking its
                // data as cached.
                _cachedAt.postValue(null)
                _visits.postValue(VisitGrouping.group(page.results))
            } catch (e: Exception) {
                // Отказ доступа не маскируем кэшем.
                if (e.isAccessRefusal()) throw e
                // If nothing is cached for this period, the original error is rethrown.
                val cached = ScreenCache.load<List<MeasurementDto>>(context, cacheKey)
                    ?: throw e
                _cachedAt.postValue(cached.savedAtMillis)
                _visits.postValue(VisitGrouping.group(cached.value))
            }
        }
    }

    // Локальная дата устройства; Locale.ROOT фиксирует латинские цифры
    // в формате yyyy-MM-dd.
    private fun format(d: Date): String =
        SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(d)
}
