package dev.qualeren.admin.remote

import com.google.gson.GsonBuilder
import com.google.gson.JsonNull
import com.google.gson.JsonObject

/**
 * Тело запроса подтверждения измерения: обязательная причина и необязательные правки H и сторон.
 * Стороны [lower]/[base]/[upper] всегда попадают в JSON: при отсутствии значения — явным null.
 * [admittance] попадает в JSON только если задано.
 */
data class AcceptCorrectionRequest(
    /** Причина правки. */
    val reason: String,
    /** Правленое H. */
    val admittance: Int? = null,
    /** Три границы. */
    val lower: Double? = null,
    val base: Double? = null,
    val upper: Double? = null,
) {
    fun toJsonString(): String {
        val obj = JsonObject().apply {
            addProperty("reason", reason)
            admittance?.let { addProperty("admittance", it) }
            // Each side is written every time, and a missing value becomes an explicit null.
            listOf("lower" to lower, "base" to base, "upper" to upper).forEach { (name, value) ->
                if (value != null) addProperty(name, value) else add(name, JsonNull.INSTANCE)
            }
        }
        // serializeNulls is required: without it Gson drops the JsonNull sides, so lower, base and
        // upper would vanish instead of arriving as null.
        return GsonBuilder().serializeNulls().create().toJson(obj)
    }
}
