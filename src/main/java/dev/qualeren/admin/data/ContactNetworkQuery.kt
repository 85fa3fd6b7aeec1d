package dev.qualeren.admin.data

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * Параметры выборки для отчёта по контактной сети.
 *
 * [toParams] превращает их в параметры запроса, [validate] проверяет их согласованность.
 */
data class ContactNetworkQuery(
    val sectorId: Int? = null,
    val stationId: Int? = null,
    val parity: TrackParity = TrackParity.ANY,
    val kmFrom: Int? = null,
    val pkFrom: Int? = null,
    val kmTo: Int? = null,
    val pkTo: Int? = null,
    /** Дата «с» (YYYY-MM-DD) — параметр `start` (начало этого дня). null или пусто — параметр не передаётся. */
    val startDate: String? = null,
    /** Дата «по» (YYYY-MM-DD) — параметр `end` (начало следующего дня). null или пусто — параметр не передаётся. */
    val endDate: String? = null,
    val pms: String = "",
    val pch: String = "",
    val ech: String = "",
) {

    /**
     * Проверяет набор параметров.
     * @return текст ошибки или null, если параметры корректны.
     */
    fun validate(): String? {
        // Exactly one of sectorId and stationId must be set.
        if (sectorId == null && stationId == null) return "Выберите участок или станцию"
        if (sectorId != null && stationId != null) return "Задайте либо участок, либо станцию"
        if (pkFrom != null && kmFrom == null) return "ПК «с» указывается вместе с километром «с»"
        if (pkTo != null && kmTo == null) return "ПК «по» указывается вместе с километром «по»"
        val raw = listOf(kmFrom, pkFrom, kmTo, pkTo)
        if (raw.any { it != null && it < 0 }) return "Километр и ПК не могут быть отрицательными"
        if (kmFrom != null && kmTo != null && kmFrom > kmTo) {
            return "Километр «с» больше километра «по»"
        }
        // The PK order is checked only within the same kilometre. With different kilometres, any
        // PK values pass.
        if (kmFrom != null && kmTo != null && kmFrom == kmTo &&
            pkFrom != null && pkTo != null && pkFrom > pkTo
        ) {
            return "ПК «с» больше ПК «по»"
        }
        if (!startDate.isNullOrBlank() && !ReportDate.isValid(startDate)) return "Дата «с» задана неверно"
        if (!endDate.isNullOrBlank() && !ReportDate.isValid(endDate)) return "Дата «по» задана неверно"
        // Dates are compared as strings, which matches calendar order only for zero-padded
        // YYYY-MM-DD.
        if (!startDate.isNullOrBlank() && !endDate.isNullOrBlank() && startDate > endDate) {
            return "Дата «с» позже даты «по»"
        }
        // Length is counted after trimming, the same way toParams sends the values.
        if (listOf(pms, pch, ech).any { it.trim().length > MAX_UNIT }) {
            return "Номер подразделения длиннее $MAX_UNIT знаков"
        }
        return null
    }

    /**
     * Параметры запроса. Незаданные и пустые поля опускаются.
     *
     * @param zone часовой пояс, в котором даты переводятся в начало суток.
     */
    fun toParams(zone: TimeZone = TimeZone.getDefault()): Map<String, String> = buildMap {
        sectorId?.let { put("railway_sector", it.toString()) }
        stationId?.let { put("station", it.toString()) }
        parity.param?.let { put("track_parity", it) }
        kmFrom?.let { put("km_from", it.toString()) }
        pkFrom?.let { put("pk_from", it.toString()) }
        kmTo?.let { put("km_to", it.toString()) }
        pkTo?.let { put("pk_to", it.toString()) }
        // Даты уходят как начало суток в [zone]; день «по» сдвигается на следующий, чтобы попасть в выборку целиком.
        startDate?.takeIf { it.isNotBlank() }?.let { put("start", dayStartIso(it, zone)) }
        // The end bound is exclusive, so the whole «по» day is included.
        endDate?.takeIf { it.isNotBlank() }?.let { put("end", dayStartIso(nextDay(it), zone)) }
        pms.trim().takeIf { it.isNotEmpty() }?.let { put("pms", it) }
        pch.trim().takeIf { it.isNotEmpty() }?.let { put("pch", it) }
        ech.trim().takeIf { it.isNotEmpty() }?.let { put("ech", it) }
    }

    companion object {
        const val MAX_UNIT = 20

        /** YYYY-MM-DD → начало этих суток в [zone] в формате ISO 8601 (`YYYY-MM-DDT00:00:00+HH:MM`). */
        fun dayStartIso(day: String, zone: TimeZone): String {
            // A new formatter on every call, because SimpleDateFormat is not thread-safe.
            val fmt = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT)
            fmt.timeZone = zone
            // Non-lenient parsing rejects a month of 13 or a day of 32 instead of rolling it into
            // the next month.
            fmt.isLenient = false
            val date = fmt.parse(day) ?: return day
            val outFmt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ROOT)
            outFmt.timeZone = zone
            return outFmt.format(date).let { s ->
                // Шаблон XXX выводит нулевое смещение как "Z"; заменяем его на явное "+00:00".
                if (s.endsWith("Z")) s.dropLast(1) + "+00:00" else s
            }
        }

        /** YYYY-MM-DD → следующий день. Считается в UTC, где нет перехода на летнее время. */
        fun nextDay(day: String): String {
            val fmt = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).apply {
                timeZone = TimeZone.getTimeZone("UTC")
                isLenient = false
            }
            val base = fmt.parse(day) ?: return day
            val cal = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { time = base }
            // Calendar.add carries over into the next month and year, so the last day of December
            // gives the first of January.
            cal.add(Calendar.DATE, 1)
            return fmt.format(cal.time)
        }
    }
}
