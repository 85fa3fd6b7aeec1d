package dev.qualeren.admin.ui

import dev.qualeren.admin.remote.AdminUserDto
import dev.qualeren.admin.remote.LookupResponseDto

/**
 * Everything the global search panel shows, in one value.
 *
 * [lookup] and [users] default to null; a failed fetch is reported by
 * [lookupFailed] and [usersFailed] separately.
 */
data class GlobalSearchState(
    val query: String,
    val lookup: LookupResponseDto? = null,
    val lookupFailed: Boolean = false,
    val users: List<AdminUserDto>? = null,
    val usersFailed: Boolean = false,
)
