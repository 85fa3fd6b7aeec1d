/*
 * Holds an optional kind and numeric id; both default to null.
 */
package dev.qualeren.admin.remote

data class SummaryRowParentDto(
    val kind: String? = null,
    val id: Int? = null
)
