/*
 * Sector record where only id is required; name and parent railway may be missing.
 */
package dev.qualeren.admin.remote

data class SectorDto(
    val id: Int,
    val name: String? = null,
    val railway: RailwayDto? = null,
)
