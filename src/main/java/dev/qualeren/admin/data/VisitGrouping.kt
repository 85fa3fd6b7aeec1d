/*
 * Groups measurements into visits keyed by user and day, dropping any whose date yields no day
 * key; visits are sorted by day key and each visit's measurements by date, both descending.
 */
package dev.qualeren.admin.data

import dev.qualeren.admin.remote.MeasurementDto

/** Группировка измерений в визиты (пользователь × день). */
object VisitGrouping {
    fun group(measurements: List<MeasurementDto>): List<Visit> {
        return measurements
            .mapNotNull { m ->
                val d = MeasurementDates.dayKey(m.date) ?: return@mapNotNull null
                // Measurements lacking both user id and username share the key "?", so they merge
                // into one visit per day.
                val key = (m.user?.id?.toString() ?: m.user?.username ?: "?")
                Triple(key, d, m)
            }
            .groupBy { it.first to it.second }
            .map { (k, list) ->
                Visit(
                    userKey = k.first,
                    userLabel = MeasurementDisplay.authorLabel(list.first().third),
                    dayKey = k.second,
                    measurements = list.map { it.third }.sortedByDescending { it.date },
                    author = ProfileDisplay.fromMeasurement(list.first().third),
                )
            }
            .sortedByDescending { it.dayKey }
    }
}
