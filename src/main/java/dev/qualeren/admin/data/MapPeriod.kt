package dev.qualeren.admin.data

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Значение периода. Произвольный (CUSTOM) держит границы строками `YYYY-MM-DD`.
 */
data class MapPeriod(
    val kind: MapPeriodKind = MapPeriodKind.ALL,
    val customFrom: String? = null,
    val customTo: String? = null,
) {
    /** Левая граница (включ.) для запроса; null — без фильтра. [now] — сегодня (сдвиг от него). */
    fun startDate(now: Date = Date()): String? = when (kind) {
        MapPeriodKind.ALL -> null
        // A blank custom start means no lower bound, the same as null.
        MapPeriodKind.CUSTOM -> customFrom?.takeIf { it.isNotBlank() }
        else -> {
            val cal = Calendar.getInstance().also { it.time = now }
            // YEAR reaches the else branch and goes twelve months back. Calendar clamps the day,
            // so 31 March minus one month gives the last day of February.
            when (kind) {
                MapPeriodKind.WEEK -> cal.add(Calendar.DATE, -7)
                MapPeriodKind.MONTH -> cal.add(Calendar.MONTH, -1)
                MapPeriodKind.QUARTER -> cal.add(Calendar.MONTH, -3)
                else -> cal.add(Calendar.MONTH, -12)
            }
            // Locale.ROOT keeps the digits and pattern the same whatever the device locale is.
            SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(cal.time)
        }
    }

    /** Правая граница (включ.) для запроса; null — «до сейчас» (только для CUSTOM). */
    fun endDate(): String? = if (kind == MapPeriodKind.CUSTOM) customTo?.takeIf { it.isNotBlank() } else null

    /** «Свой» выбран, но обе границы пусты — применять нечего. */
    val isIncompleteCustom: Boolean
        get() = kind == MapPeriodKind.CUSTOM && customFrom.isNullOrBlank() && customTo.isNullOrBlank()
}
