/*
 * Measurement record: id is required, has_photo defaults to false, the rest default to null;
 * object is backtick-quoted because it is a Kotlin keyword.
 */
package dev.qualeren.admin.remote

data class MapMeasurementDto(
    val id: Int,
    val `object`: MapMeasurementObjectRefDto? = null,
    val type: String? = null,
    val value: Double? = null,
    val date: String? = null,
    val lat: Double? = null,
    val lon: Double? = null,
    val has_photo: Boolean = false,
    val user: MapUserRefDto? = null,
)
