package dev.qualeren.admin.data

import java.util.TimeZone

/**
 * Фильтры отчёта «Смежные пути».
 */
data class AdjacentTracksQuery(
  val section: String = "",
  val parity: TrackParity = TrackParity.ANY,
  val kmFrom: Int? = null,
  val pkFrom: Int? = null,
  val kmTo: Int? = null,
  val pkTo: Int? = null,
  /** null/пусто = без ограничения по дате. */
  val startDate: String? = null,
  val endDate: String? = null,
) {
  /** Текст первой найденной ошибки в фильтрах или null, если всё корректно. */
  fun validate(): String? = when {
    // Length is measured after trimming, matching the trimmed value toParams sends, so surrounding
    // spaces never count toward the limit.
    section.trim().length > MAX_SECTION -> "Наименование участка длиннее $MAX_SECTION знаков"
    pkFrom != null && kmFrom == null -> "ПК «с» указывается вместе с километром «с»"
    pkTo != null && kmTo == null -> "ПК «по» указывается вместе с километром «по»"
    // Checks run in order and only the first failure is reported.
    listOfNotNull(kmFrom, pkFrom, kmTo, pkTo).any { it < 0 } ->
      "Километр и ПК не могут быть отрицательными"
    (kmFrom != null && kmTo != null) && kmFrom > kmTo ->
      "Километр «с» больше километра «по»"
    (kmFrom != null && kmTo != null) && kmFrom == kmTo && pkFrom != null && pkTo != null && pkFrom > pkTo ->
      "ПК «с» больше ПК «по»"
    !startDate.isNullOrBlank() && !ReportDate.isValid(startDate) -> "Дата «с» задана неверно"
    !endDate.isNullOrBlank() && !ReportDate.isValid(endDate) -> "Дата «по» задана неверно"
    // Plain string comparison, reached only after both non-blank dates passed ReportDate.isValid
    // above.
    !startDate.isNullOrBlank() && !endDate.isNullOrBlank() && startDate > endDate -> "Дата «с» позже даты «по»"
    else -> null
  }

  /** Параметры запроса отчёта. Пустые фильтры не передаются; даты переводятся в начало дня
   *  в поясе [zone], а «по» — в начало следующего дня, чтобы день «по» входил целиком. */
  fun toParams(zone: TimeZone = TimeZone.getDefault()): Map<String, String> = buildMap {
    section.trim().takeIf { it.isNotEmpty() }?.let { put("section", it) }
    parity.param?.let { put("track_parity", it) }
    kmFrom?.let { put("km_from", it.toString()) }
    pkFrom?.let { put("pk_from", it.toString()) }
    kmTo?.let { put("km_to", it.toString()) }
    pkTo?.let { put("pk_to", it.toString()) }
    // Blank dates are omitted here, just as validate skips checking them.
    startDate?.takeIf { it.isNotBlank() }
      ?.let { put("start", ContactNetworkQuery.dayStartIso(it, zone)) }
    endDate?.takeIf { it.isNotBlank() }
      ?.let { put("end", ContactNetworkQuery.dayStartIso(ContactNetworkQuery.nextDay(it), zone)) }
  }

  companion object {
    const val MAX_SECTION = 120
  }
}
