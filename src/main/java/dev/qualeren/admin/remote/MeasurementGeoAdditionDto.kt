package dev.qualeren.admin.remote

/**
 * Every field may be null; only km holds a fractional value.
 */
data class MeasurementGeoAdditionDto(
    val picket: Int? = null,
    val km: Double? = null,
    val path: Int? = null,
)
