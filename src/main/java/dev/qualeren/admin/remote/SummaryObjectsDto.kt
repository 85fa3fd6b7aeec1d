/*
 * Holds nullable integer counts for each object kind and a total, each defaulting to null.
 */
package dev.qualeren.admin.remote

data class SummaryObjectsDto(
    val platform: Int? = null,
    val opora: Int? = null,
    val naves: Int? = null,
    val torcevoe_ograzdenie: Int? = null,
    val bridge: Int? = null,
    val contact_wire: Int? = null,
    val main_wire: Int? = null,
    val total: Int? = null,
)
