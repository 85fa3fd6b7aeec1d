/*
 * Record with a required id; number and name default to null.
 */
package dev.qualeren.admin.remote

data class LookupNodeDto(
    val id: Int,
    val number: String? = null,
    val name: String? = null,
)
