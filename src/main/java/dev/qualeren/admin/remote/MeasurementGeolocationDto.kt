package dev.qualeren.admin.remote

/**
 * point and geo_addition are optional independently; either may be null alone.
 */
data class MeasurementGeolocationDto(
    val point: MeasurementPointDto? = null,
    val geo_addition: MeasurementGeoAdditionDto? = null,
)
