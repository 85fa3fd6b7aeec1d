package dev.qualeren.admin.remote

/** Пункт внимания: код, число и имена объектов. */
data class SummaryAttentionEntryDto(
    val code: String? = null,
    val count: Int? = null,
    val names: List<String>? = null
)
