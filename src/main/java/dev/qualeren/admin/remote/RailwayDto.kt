/*
 * Railway record with a required id and optional names.
 */
package dev.qualeren.admin.remote

data class RailwayDto(
    val id: Int,
    val name: String? = null,
    val short_name: String? = null,
)
