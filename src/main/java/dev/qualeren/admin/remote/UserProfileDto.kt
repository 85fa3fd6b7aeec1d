/*
 * Every property is nullable with a null default, so an instance can be built from any subset of
 * fields, including none.
 */
package dev.qualeren.admin.remote

data class UserProfileDto(
    val id: Int? = null,
    val last_name: String? = null,
    val first_name: String? = null,
    val middle_name: String? = null,
    val full_name: String? = null,
    val worker: String? = null,
    val avatar: String? = null,
    val email: String? = null,
    val phone: String? = null,
    val phone_internal: String? = null,
    val city: String? = null,
)
