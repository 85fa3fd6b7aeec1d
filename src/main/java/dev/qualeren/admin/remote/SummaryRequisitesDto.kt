/*
 * Holds nullable requisite counts, a nested missing summary, and a nullable list of not_checkable
 * strings.
 */
package dev.qualeren.admin.remote

data class SummaryRequisitesDto(
    val measurements: Int? = null,
    val complete: Int? = null,
    val missing: SummaryRequisitesMissingDto? = null,
    val not_checkable: List<String>? = null,
)
