/*
 * Only id is required; number and the opora reference default to null.
 */
package dev.qualeren.admin.remote

data class WireObjectDto(
    val id: Int,
    val number: String? = null,
    val opora: WireOporaRefDto? = null,
)
