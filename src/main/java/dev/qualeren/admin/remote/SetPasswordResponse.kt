/*
 * Reply to a password change in which every field may be missing.
 */
package dev.qualeren.admin.remote

data class SetPasswordResponse(val detail: String? = null, val user: Int? = null, val username: String? = null)
