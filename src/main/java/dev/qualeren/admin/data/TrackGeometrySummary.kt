package dev.qualeren.admin.data

/**
 * Сводка заполненности полей: сколько заполнено из общего числа и ключи незаполненных полей.
 */
data class TrackGeometrySummary(
    val filledCount: Int,
    val totalCount: Int,
    val missingFieldKeys: List<String>,
)
