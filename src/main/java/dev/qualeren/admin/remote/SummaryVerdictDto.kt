/*
 * Holds nullable verdict counts and link totals; each one defaults to null when the value is
 * absent.
 */
package dev.qualeren.admin.remote

data class SummaryVerdictDto(
    val in_norm: Int? = null,
    val out_of_norm: Int? = null,
    val not_evaluated: Int? = null,
    val links_total: Int? = null,
    val links_with_admittance: Int? = null,
    val links_confirmed: Int? = null,
)
