/*
 * Data holder for an infrastructure object; only id is required.
 */
package dev.qualeren.admin.remote

data class InfrastructureObjectDto(
    val id: Int,
    val number: String? = null,
    val track_number: String? = null,
)
