package dev.qualeren.admin.remote

/** Область доступа пользователя: флаг ограничения и список узлов. */
data class AccessScopeDto(
    val user: Int = 0,
    val scope_limited: Boolean = false,
    val nodes: List<AccessScopeNodeDto> = emptyList(),
)
