/*
 * Plain value holder pairing norm bounds with a project value and the outcome of checking it.
 */
package dev.qualeren.admin.remote

/**
 * Every property defaults to null, so callers must null-check each field.
 */
data class NormProjectDto(
    val admittance: Int? = null,
    val name: String? = null,
    val clause: String? = null,
    val lower: Double? = null,
    val base: Double? = null,
    val upper: Double? = null,
    val project_value: Double? = null,
    val verdict: String? = null,
    val checked: String? = null,
    val deviation: Double? = null,
    val beyond: Double? = null,
    val note: String? = null,
    val from_snapshot: Boolean? = null,
    val proposed: Boolean? = null,
)
