package dev.qualeren.admin.core

import java.io.IOException

/**
 * 403 без признаков истёкшей сессии; [detail] — сообщение сервера для пользователя.
 */
class Forbidden(val detail: String) : IOException(detail)
