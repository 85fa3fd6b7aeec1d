/*
 * Holds six optional integer fields for requisites, each defaulting to null when not supplied.
 */
package dev.qualeren.admin.remote

data class SummaryRequisitesMissingDto(
    val coords: Int? = null,
    val km: Int? = null,
    val picket: Int? = null,
    val track_number: Int? = null,
    val date: Int? = null,
    val user: Int? = null,
)
