package dev.qualeren.admin.remote

/** Заморозка/разморозка пользователя. */
data class FreezeRequest(
    val freeze: Boolean
)
