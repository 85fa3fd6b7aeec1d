/*
 * All three fields, including both node references, default to null.
 */
package dev.qualeren.admin.remote

data class WireOporaRefDto(
    val id: Int? = null,
    val station: RailwayRefNodeDto? = null,
    val platform: RailwayRefNodeDto? = null,
)
