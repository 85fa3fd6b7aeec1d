/*
 * Pairs a measurement type id with its type string; both nullable.
 */
package dev.qualeren.admin.remote

data class MeasurementTypeDto(
    val id: Int? = null,
    val type: String? = null,
)
