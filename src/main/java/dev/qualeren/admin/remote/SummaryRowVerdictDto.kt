/*
 * Holds three optional counts: in norm, out of norm, not evaluated.
 */
package dev.qualeren.admin.remote

data class SummaryRowVerdictDto(
    val in_norm: Int? = null,
    val out_of_norm: Int? = null,
    val not_evaluated: Int? = null
)
