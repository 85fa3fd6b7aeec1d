package dev.qualeren.admin.util

import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * Адрес сервера с учётом настройки: JVM-свойство `admin.server` (например `http://127.0.0.1:8765`)
 * заменяет схему, хост и порт [url], путь остаётся. Без настройки адрес не меняется.
 */
fun serverUrl(url: String): String {
    val server = System.getProperty("admin.server")?.takeIf { it.isNotBlank() }?.toHttpUrl() ?: return url
    return url.toHttpUrl().newBuilder().scheme(server.scheme).host(server.host).port(server.port).build().toString()
}
