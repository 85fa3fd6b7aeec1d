/*
 * Sign-in reply where every field defaults to null, so the token and the user details may all be
 * missing.
 */
package dev.qualeren.admin.remote

data class SignInResponse(
    val uid: String? = null,
    val jwt_token: String? = null,
    val username: String? = null,
    val first_name: String? = null,
    val last_name: String? = null,
    val worker: String? = null,
)
