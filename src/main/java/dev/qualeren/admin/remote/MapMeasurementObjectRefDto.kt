/*
 * Reference from a measurement to its object; both fields may be null.
 */
package dev.qualeren.admin.remote

data class MapMeasurementObjectRefDto(
    val kind: String? = null,
    val id: Int? = null,
)
