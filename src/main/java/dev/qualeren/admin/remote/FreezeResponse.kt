/*
 * Reports a user's freeze result; is_active defaults to true, the other fields to null.
 */
package dev.qualeren.admin.remote

data class FreezeResponse(
    val user: Int? = null,
    val username: String? = null,
    val is_active: Boolean = true,
    val detail: String? = null
)
