/*
 * Reference node with all-optional fields, able to nest a station node.
 */
package dev.qualeren.admin.remote

data class RailwayRefNodeDto(
    val id: Int? = null,
    val uid: Int? = null,
    val name: String? = null,
    val number: String? = null,
    val station: RailwayRefNodeDto? = null,
)
