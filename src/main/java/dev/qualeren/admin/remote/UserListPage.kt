/*
 * Pairs a list of AdminUserDto entries with a hasNext flag; neither field is nullable.
 */
package dev.qualeren.admin.remote

data class UserListPage(
    val users: List<AdminUserDto>,
    val hasNext: Boolean,
)
