/*
 * Holds one measurement object with its railway reference nodes. Every field is nullable with a
 * null default, so any subset may be absent.
 */
package dev.qualeren.admin.remote

data class MeasurementObjectDto(
    val id: Int? = null,
    val number: String? = null,
    val name: String? = null,
    val station: RailwayRefNodeDto? = null,
    val platform: RailwayRefNodeDto? = null,
    val opora: RailwayRefNodeDto? = null,
    val railway: RailwayRefNodeDto? = null,
    val railway_sector: RailwayRefNodeDto? = null,
    val direction: Int? = null,
)
