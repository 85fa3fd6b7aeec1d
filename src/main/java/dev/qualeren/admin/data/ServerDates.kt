package dev.qualeren.admin.data

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Парсинг дат сервера.
 *
 * - ISO с `Z` или смещением пояса — абсолютный момент;
 * - эпоха в секундах — через умножение на 1000;
 * - «голое» время `YYYY-MM-DD HH:mm` трактуется как UTC.
 */
object ServerDates {
    private val EPOCH = Regex("""\d{9,11}""")
    private val NAIVE = Regex("""(\d{4}-\d{2}-\d{2})[ T](\d{2}:\d{2})(?::\d{2})?""")
    private val ISO = Regex(
        """(\d{4}-\d{2}-\d{2})T(\d{2}:\d{2}:\d{2})(?:\.\d+)?(Z|[+-]\d{2}:?\d{2})?""",
    )

    /** Момент времени, либо `null`, если распознать формат не вышло. */
    fun parse(raw: String?): Date? {
        // Null, empty or whitespace-only input gives null.
        val v = raw?.trim()?.ifEmpty { null } ?: return null

        // Checked first, as 9–11 bare digits are epoch seconds; the Long multiply gives
        // milliseconds.
        if (EPOCH.matches(v)) return Date(v.toLong() * 1000L)

        // ISO is tried before NAIVE so that seconds and any offset are kept when both patterns
        // fit.
        ISO.matchEntire(v)?.let { return parseIso(it) }

        NAIVE.matchEntire(v)?.let { m ->
            val p = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT)
            p.timeZone = TimeZone.getTimeZone("UTC")
            return runCatching { p.parse("${m.groupValues[1]} ${m.groupValues[2]}") }.getOrNull()
        }
        return null
    }

    private fun parseIso(m: MatchResult): Date? {
        val base = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT)
        base.timeZone = TimeZone.getTimeZone("UTC")
        // Non-lenient, so values like month 13 or second 61 give null instead of rolling over.
        base.isLenient = false
        val local = runCatching { base.parse("${m.groupValues[1]} ${m.groupValues[2]}") }.getOrNull()
            ?: return null

        var offsetMin = 0
        val rawOff = m.groupValues[3]
        if (rawOff.isNotEmpty() && rawOff != "Z") {
            val sign = if (rawOff[0] == '-') -1 else 1
            val digits = rawOff.substring(1).replace(":", "")
            // The offset becomes signed minutes, with or without a colon: "+03:00" gives 180,
            // "-0530" gives -330.
            offsetMin = sign * (digits.substring(0, 2).toInt() * 60 + digits.substring(2, 4).toInt())
        }
        // Время локально с UTC-меткой → вычитаем смещение, получаем момент.
        return Date(local.time - offsetMin * 60_000L)
    }

    /** `dd.MM.yyyy HH:mm` в заданном поясе. */
    fun formatDateTime(raw: String?, zone: TimeZone = TimeZone.getDefault()): String {
        if (raw.isNullOrBlank()) return "—"
        val d = parse(raw) ?: return raw
        val f = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ROOT)
        f.timeZone = zone
        return f.format(d)
    }

    /** `dd.MM.yyyy` в заданном поясе. */
    fun formatDay(raw: String?, zone: TimeZone = TimeZone.getDefault()): String {
        if (raw.isNullOrBlank()) return "—"
        val d = parse(raw) ?: return raw
        val f = SimpleDateFormat("dd.MM.yyyy", Locale.ROOT)
        f.timeZone = zone
        return f.format(d)
    }

    /**
     * `HH:mm` в заданном поясе. В отличие от [formatDateTime] при нераспознанном
     * значении возвращает прочерк, а не исходную строку.
     */
    fun formatTime(raw: String?, zone: TimeZone = TimeZone.getDefault()): String {
        // Null, blank and unrecognised input all give "—".
        val d = parse(raw) ?: return "—"
        val f = SimpleDateFormat("HH:mm", Locale.ROOT)
        f.timeZone = zone
        return f.format(d)
    }

    /** Локальный день (`yyyy-MM-dd`) момента в заданном поясе. */
    fun localDayKey(raw: String?, zone: TimeZone = TimeZone.getDefault()): String {
        // Unrecognised or empty input gives an empty key.
        val d = parse(raw) ?: return ""
        val f = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT)
        f.timeZone = zone
        return f.format(d)
    }

    /** День в UTC (`yyyy-MM-dd`) момента. */
    fun utcDayKey(raw: String?): String {
        val d = parse(raw) ?: return ""
        val f = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT)
        f.timeZone = TimeZone.getTimeZone("UTC")
        return f.format(d)
    }

    /** Сдвиг календарной даты (`yyyy-MM-dd`) на [delta] суток в UTC. */
    fun shiftDay(dayKey: String, delta: Int): String {
        val f = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT)
        f.timeZone = TimeZone.getTimeZone("UTC")
        // An unparseable key is returned unchanged.
        val d = runCatching { f.parse(dayKey) }.getOrNull() ?: return dayKey
        val c = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            time = d
            // Adding days rolls over months and years: "2024-02-28" with delta 2 gives
            // "2024-03-01".
            add(Calendar.DAY_OF_MONTH, delta)
        }
        return f.format(c.time)
    }
}
