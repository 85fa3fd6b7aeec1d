package dev.qualeren.admin.core

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.IOException

/**
 * Разбор ответа сервера об ошибке и классификация истёкшей сессии.
 */
object ApiErrors {

    /** Фолбэк для 403 без адекватного `detail`. */
    const val FORBIDDEN_FALLBACK = "Сервер отказал: недостаточно прав для этого действия."

    /**
     * Коды, которыми сервер сигналит, что сессию нужно обновить.
     */
    private val AUTH_FAILURE_CODES = setOf(
        "not_authenticated",
        "authentication_failed",
        "token_not_valid",
        "user_not_found",
        "user_inactive",
    )

    /**
     * Фразы в `detail` 403, по которым отказ считается провалом авторизации.
     */
    private val AUTH_FAILURE_PHRASES = listOf(
        "учетные данные не были предоставлены",
        "учётные данные не были предоставлены",
        "credentials were not provided",
        "токен",
        "token",
    )

    /**
     * 401 всегда сессионный; 403 — только при сигнатуре авторизации (`code` ∈
     * [AUTH_FAILURE_CODES] или фраза в `detail`). Прочие статусы — нет.
     */
    fun isSessionFailure(status: Int, code: String?, detail: String?): Boolean {
        // A 401 is a session failure whatever its body says.
        if (status == 401) return true
        if (status != 403) return false
        // A matching code is enough; the detail text is checked only when the code does not match.
        if (code != null && code in AUTH_FAILURE_CODES) return true
        // Фраза ищется как подстрока, без учёта регистра.
        return detail != null &&
            AUTH_FAILURE_PHRASES.any { detail.lowercase().contains(it) }
    }

    /**
     * Единый классификатор отказа сервера.
     * `401` — сессия; `403` — берём разобранный детейл: протухший токен → [Unauthorised], иначе [Forbidden] с сообщением сервера.
     *
     * @return исключение для этого ответа или null, если это не отказ.
     */
    fun refusalFor(status: Int, body: String?): IOException? {
        return when (status) {
            401 -> Unauthorised()
            403 -> {
                val parsed = parse(body)
                if (isSessionFailure(status, parsed.code, parsed.detail)) {
                    Unauthorised()
                } else {
                    // A missing or blank detail falls back to FORBIDDEN_FALLBACK. For example,
                    // {"detail":"  "} gives that fallback text.
                    Forbidden(parsed.detail?.takeIf(String::isNotBlank) ?: FORBIDDEN_FALLBACK)
                }
            }
            else -> null
        }
    }

    /**
     * Разбирает тело; пустое / не-JSON / не-объект → пустое [ApiErrorBody].
     */
    fun parse(body: String?): ApiErrorBody {
        // A null or blank body gives both fields as null.
        if (body.isNullOrBlank()) return ApiErrorBody(null, null)
        // Любой сбой разбора (ловится как `Throwable`) даёт пустое тело.
        val root = runCatching { JsonParser.parseString(body) }.getOrNull()
        if (root == null || !root.isJsonObject) return ApiErrorBody(null, null)
        val obj = root.asJsonObject
        // "code" takes precedence over "error". For {"error":"x"}, both detail and code become
        // "x".
        val code = obj.stringOrNull("code") ?: obj.stringOrNull("error")
        obj.stringOrNull("detail")?.let { return ApiErrorBody(it, code) }
        obj.stringOrNull("error")?.let { return ApiErrorBody(it, code) }
        // Поля-строки и поля-списки: "username": ["..."], "non_field_errors": ["..."] → соединяем всё, что строка.
        val parts = ArrayList<String>()
        // Only string values and strings inside arrays are collected, in entry order. Numbers and
        // nested objects are skipped. For example,
        // {"username":["Taken"],"non_field_errors":["Bad"]} gives "Taken Bad".
        for ((_, value) in obj.entrySet()) when {
            value.isJsonPrimitive && value.asJsonPrimitive.isString -> parts.add(value.asString)
            value.isJsonArray -> for (item in value.asJsonArray) {
                if (item.isJsonPrimitive && item.asJsonPrimitive.isString) parts.add(item.asString)
            }
        }
        // If no string is found, detail is null.
        return ApiErrorBody(parts.takeIf { it.isNotEmpty() }?.joinToString(" "), code)
    }

    /** Поле как строка, только если оно действительно строковое; иначе null. */
    private fun JsonObject.stringOrNull(name: String): String? {
        val element = get(name) ?: return null
        // A number or boolean field gives null, not its text.
        return if (element.isJsonPrimitive && element.asJsonPrimitive.isString) element.asString else null
    }
}

/**
 * Отказ сервера в доступе: истёкшая сессия или нехватка прав.
 */
fun Throwable.isAccessRefusal(): Boolean =
    this is Unauthorised || this is Forbidden
