/*
 * Holds track counts, per-field fill counts and a list of strings.
 */
package dev.qualeren.admin.remote

data class SummaryTrackGeometryDto(
    val tracks: Int? = null,
    val complete: Int? = null,
    val filled: SummaryTrackGeometryFilledDto? = null,
    val not_checkable: List<String>? = null
)
