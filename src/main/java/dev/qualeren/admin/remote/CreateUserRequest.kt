/*
 * Data for creating a user; only username and password are required, the rest default to null.
 */
package dev.qualeren.admin.remote

data class CreateUserRequest(
    val username: String,
    val password: String,
    val role: String? = null,
    val email: String? = null,
    val first_name: String? = null,
    val last_name: String? = null
)
