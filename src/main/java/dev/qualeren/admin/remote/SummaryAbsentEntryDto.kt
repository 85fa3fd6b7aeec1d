package dev.qualeren.admin.remote

/** Отсутствующее поле: код и текст причины. */
data class SummaryAbsentEntryDto(
    val code: String? = null,
    val text: String? = null
)
