/*
 * Latitude and longitude pair; either coordinate may be null when absent.
 */
package dev.qualeren.admin.remote

data class MeasurementPointDto(
    val lat: Double? = null,
    val long: Double? = null,
)
