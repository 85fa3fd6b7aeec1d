/*
 * Holds a surveyor's bounds with a reason and check outcome, every field nullable.
 */
package dev.qualeren.admin.remote

data class NormSurveyorDto(
    val lower: Double? = null,
    val base: Double? = null,
    val upper: Double? = null,
    val reason: String? = null,
    val verdict: String? = null,
    val checked: String? = null,
    val deviation: Double? = null,
    val beyond: Double? = null,
)
