/*
 * Turns a JSON person reference (a bare number, a plain string or an object) into display text, or
 * null when no usable value is present.
 */
package dev.qualeren.admin.remote

import com.google.gson.JsonElement

object PersonText {

    fun of(element: JsonElement?): String? {
        if (element == null || element.isJsonNull) return null
        if (element.isJsonPrimitive) {
            val p = element.asJsonPrimitive
            // A numeric primitive is treated as an id, so 42 becomes the label ending in 42; a
            // blank string gives null instead.
            if (p.isNumber) return "пользователь №${p.asInt}"
            return p.asString.ifBlank { null }
        }
        if (!element.isJsonObject) return null
        val o = element.asJsonObject
        // First non-blank name field wins; otherwise fall back to the numeric id.
        for (k in listOf("full_name", "name", "username")) {
            val v = o.get(k)?.takeIf { it.isJsonPrimitive }?.asString
            if (!v.isNullOrBlank()) return v
        }
        return o.get("id")?.takeIf { it.isJsonPrimitive }?.asInt?.let { "пользователь №$it" }
    }
}
