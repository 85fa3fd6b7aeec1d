package dev.qualeren.admin.remote

/** Запрос изменения области доступа: список узлов и необязательный флаг ограничения. */
data class AccessScopeRequest(
    val nodes: List<AccessScopeNodeDto>,
    val scope_limited: Boolean? = null,
)
