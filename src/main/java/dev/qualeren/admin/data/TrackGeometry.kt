package dev.qualeren.admin.data

import dev.qualeren.admin.remote.TrackDto

/**
 * Сводка заполненности геометрических полей пути.
 */
object TrackGeometry {

    /** Поле геометрии: ключ и функция чтения значения из [TrackDto]. */
    private val FIELDS: List<Pair<String, (TrackDto) -> Any?>> = listOf(
        "track_plan" to { it.track_plan },
        "curve_radius" to { it.curve_radius },
        "rail_elevation" to { it.rail_elevation },
        "track_kind" to { it.track_kind },
        "purpose" to { it.purpose },
        "electrification" to { it.electrification },
    )

    fun summarize(track: TrackDto): TrackGeometrySummary {
        // Незаполненным считается null, пустая строка или строка "None".
        val missing = FIELDS
            .filter { (_, get) ->
                val v = get(track)
                // Whitespace-only strings also count as missing; non-string values, even zero or
                // false, count as filled.
                v == null || (v is String && (v.isBlank() || v == "None"))
            }
            .map { it.first }
        // With two of six fields missing, filled is 4 and total is 6; missingFieldKeys keep FIELDS
        // order.
        return TrackGeometrySummary(
            filledCount = FIELDS.size - missing.size,
            totalCount = FIELDS.size,
            missingFieldKeys = missing,
        )
    }
}
