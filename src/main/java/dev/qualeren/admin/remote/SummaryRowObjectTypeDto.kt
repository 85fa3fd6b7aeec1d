/*
 * Carries an object type's id and name, both null when absent.
 */
package dev.qualeren.admin.remote

data class SummaryRowObjectTypeDto(
    val id: Int? = null,
    val name: String? = null
)
