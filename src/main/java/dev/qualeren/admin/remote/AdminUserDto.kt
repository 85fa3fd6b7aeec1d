/*
 * User record returned by the user endpoints. Property names match the JSON keys in snake_case.
 * Only id, username and role are declared without a default or nullability.
 */
package dev.qualeren.admin.remote

data class AdminUserDto(
    val id: Int,
    val username: String,
    val email: String? = null,
    val first_name: String? = null,
    val last_name: String? = null,
    val worker: String? = null,
    val full_name: String? = null,
    val avatar: String? = null,
    val role: String,
    val role_title: String? = null,
    val is_active: Boolean = true,
    val scope_limited: Boolean = false,
    val middle_name: String? = null,
    val display_name: String? = null,
    val phone: String? = null,
    val phone_internal: String? = null,
    val city: String? = null,
    val position: String? = null,
)
