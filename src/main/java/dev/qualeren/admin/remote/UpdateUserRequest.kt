package dev.qualeren.admin.remote

/**
 * Все поля опциональны.
 */
data class UpdateUserRequest(
    val role: String? = null,
    val first_name: String? = null,
    val last_name: String? = null,
    val middle_name: String? = null,
    val phone: String? = null,
    val phone_internal: String? = null,
    val city: String? = null,
)
