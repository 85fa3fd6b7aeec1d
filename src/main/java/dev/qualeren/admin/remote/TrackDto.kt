/*
 * Describes one track: only the integer id is required, and every other attribute, including the
 * numeric curve radius and rail elevation, may be null.
 */
package dev.qualeren.admin.remote

data class TrackDto(
    val id: Int,
    val number: String? = null,
    val station: Int? = null,
    val track_plan: String? = null,
    val curve_radius: Double? = null,
    val rail_elevation: Double? = null,
    val track_kind: String? = null,
    val purpose: String? = null,
    val electrification: String? = null,
)
