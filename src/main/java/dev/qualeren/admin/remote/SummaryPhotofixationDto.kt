/*
 * Holds nullable photofixation counts: a total, plus those with_object and without_object.
 */
package dev.qualeren.admin.remote

data class SummaryPhotofixationDto(
    val total: Int? = null,
    val with_object: Int? = null,
    val without_object: Int? = null,
)
