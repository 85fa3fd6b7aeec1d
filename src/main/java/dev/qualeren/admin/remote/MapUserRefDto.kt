package dev.qualeren.admin.remote

/**
 * Even id is nullable here, so a reference may carry no id.
 */
data class MapUserRefDto(
    val id: Int? = null,
    val full_name: String? = null,
)
