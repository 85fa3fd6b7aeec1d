package dev.qualeren.admin.core

/**
 * Разобранное тело ошибки сервера: сообщение `detail` и код `code`.
 */
data class ApiErrorBody(
    val detail: String?,
    val code: String?,
)
