/*
 * Request body carrying the new password to set.
 */
package dev.qualeren.admin.remote

data class SetPasswordRequest(val password: String)
