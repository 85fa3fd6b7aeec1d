@file:JvmName("ApiErrorsKt")

package dev.qualeren.admin.core

/**
 * Отказ сервера в доступе: истёкшая сессия или нехватка прав.
 */
fun Throwable.isAccessRefusal(): Boolean =
    this is Unauthorised || this is Forbidden
