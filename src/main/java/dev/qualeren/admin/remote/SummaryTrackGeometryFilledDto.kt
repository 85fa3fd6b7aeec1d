/*
 * Holds one optional count per track attribute; every field defaults to null.
 */
package dev.qualeren.admin.remote

data class SummaryTrackGeometryFilledDto(
    val track_plan: Int? = null,
    val curve_radius: Int? = null,
    val rail_elevation: Int? = null,
    val track_kind: Int? = null,
    val purpose: Int? = null,
    val electrification: Int? = null
)
