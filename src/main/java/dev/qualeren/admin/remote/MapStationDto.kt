/*
 * Holds one station's map data; every field except id is nullable and defaults to null.
 */
package dev.qualeren.admin.remote

data class MapStationDto(
    val id: Int,
    val name: String? = null,
    val number: String? = null,
    val lat: Double? = null,
    val lon: Double? = null,
    val railway_sector: Int? = null,
    val railway: Int? = null,
)
