/*
 * Holds a date range as two nullable strings, both defaulting to null.
 */
package dev.qualeren.admin.remote

data class SummaryPeriodDto(
    val date_from: String? = null,
    val date_to: String? = null,
)
