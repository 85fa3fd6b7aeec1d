/*
 * Parses API timestamps in the yyyy-MM-dd HH:mm pattern and turns them into day keys, whole-day
 * ages and dd.MM.yyyy strings. Blank or unparseable input gives null instead of throwing. The one
 * exception is formatDayKeyRu, which returns its input unchanged.
 */
package dev.qualeren.admin.data

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object MeasurementDates {
    /**
     * The getter builds a new SimpleDateFormat on each access, because that class holds mutable
     * state and is not thread-safe.
     */
    private val apiFormat: SimpleDateFormat
        get() = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT)

    fun parse(date: String?): Date? {
        if (date.isNullOrBlank()) return null
        return try {
            apiFormat.parse(date)
        } catch (_: ParseException) {
            null
        }
    }

    /**
     * Takes the first ten characters, the yyyy-MM-dd part, without parsing them. Strings shorter
     * than ten characters give null.
     */
    fun dayKey(date: String?): String? =
        date?.takeIf { it.length >= 10 }?.substring(0, 10)

    fun ageDays(date: String?, now: Date = Date()): Int? {
        val parsed = parse(date) ?: return null
        val diff = now.time - parsed.time
        // A timestamp later than now counts as age 0, never a negative age.
        if (diff < 0) return 0
        // Integer division truncates, so a difference of 47 hours gives 1 day.
        return (diff / (1000L * 60L * 60L * 24L)).toInt()
    }

    fun formatDayRu(date: String?): String? {
        val parsed = parse(date) ?: return null
        val out = SimpleDateFormat("dd.MM.yyyy", Locale.ROOT)
        out.timeZone = TimeZone.getDefault()
        return out.format(parsed)
    }

    fun formatDayKeyRu(dayKey: String): String {
        val parsed = try {
            SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(dayKey)
        } catch (_: ParseException) {
            null
        } ?: return dayKey
        val out = SimpleDateFormat("dd.MM.yyyy", Locale.ROOT)
        out.timeZone = TimeZone.getDefault()
        return out.format(parsed)
    }
}
