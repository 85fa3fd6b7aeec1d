/*
 * Like LookupNodeDto, plus a nullable kind and integer station, both defaulting to null.
 */
package dev.qualeren.admin.remote

data class LookupObjectDto(
    val id: Int,
    val kind: String? = null,
    val number: String? = null,
    val name: String? = null,
    val station: Int? = null,
)
