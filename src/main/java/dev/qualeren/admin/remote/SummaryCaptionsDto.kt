package dev.qualeren.admin.remote

/** Агрегаты подписей. */
data class SummaryCaptionsDto(val coverage: String? = null, val verdict: String? = null, val series: String? = null)
