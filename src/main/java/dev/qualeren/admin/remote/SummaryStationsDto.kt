/*
 * Holds station counts, split by coordinates and by kind key.
 */
package dev.qualeren.admin.remote

data class SummaryStationsDto(
    val total: Int? = null,
    val with_coords: Int? = null,
    val without_coords: Int? = null,
    val by_kind: Map<String, Int>? = null
)
