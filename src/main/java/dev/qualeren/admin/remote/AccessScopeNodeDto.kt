package dev.qualeren.admin.remote

/** Узел области доступа: тип и идентификатор. */
data class AccessScopeNodeDto(val type: String, val id: Int)
