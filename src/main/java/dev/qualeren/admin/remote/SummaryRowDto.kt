/*
 * Holds one summary row as Gson reads it; every field is nullable with a null default, so keys
 * missing from the JSON stay null. The only computed member, last_user, turns the raw last_user
 * element, which may be a string or an object, into a single display name.
 */
package dev.qualeren.admin.remote

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class SummaryRowDto(
    val id: Int? = null,
    val kind: String? = null,
    val number: String? = null,
    val name: String? = null,
    val esr: String? = null,
    val taken: Int? = null,
    val objects_covered: Int? = null,
    val objects_total: Int? = null,
    val last_date: String? = null,
    val age_days: Int? = null,
    val not_evaluated: Int? = null,
    val photofixations: Int? = null,
    val opora_on_peregon: Int? = null,
    val responsible: String? = null,
    val track_geometry: SummaryTrackGeometryDto? = null,
    val short_name: String? = null,                 // короткое имя
    val sectors: Int? = null,                       // число секторов
    val stations: SummaryStationsDto? = null,
    val tracks: Int? = null,                        // число путей
    val requisites_incomplete: Int? = null,
    val object_type: SummaryRowObjectTypeDto? = null,
    val parent: SummaryRowParentDto? = null,
    val track_number: String? = null,
    val photos: Int? = null,
    @SerializedName("last_user")
    val lastUserRaw: JsonElement? = null,           // object | string | null
    val verdict: SummaryRowVerdictDto? = null,
) {
    /**
     * `last_user` может прийти объектом или строкой. Разбираем оба формата.
     * Строка → она сама, если не пустая. Object →
     * `full_name` ?: `name` ?: `username`.
     */
    val last_user: String?
        get() {
            val raw = lastUserRaw ?: return null
            // A present but JSON-null element gives null, the same as a missing key.
            if (raw.isJsonNull) return null
            // Any primitive, numbers and booleans included, is taken as its string form, and a
            // blank string such as "  " gives null.
            if (raw.isJsonPrimitive) return raw.asString.ifBlank { null }
            // Arrays are not read and give null.
            if (!raw.isJsonObject) return null
            val o = raw.asJsonObject
            // Keys are tried in this order, so {"full_name":"","name":"A"} returns "A".
            for (key in listOf("full_name", "name", "username")) {
                // Nested objects or arrays under these keys are skipped instead of being read.
                val v = o.get(key)?.takeIf { it.isJsonPrimitive }?.asString
                if (!v.isNullOrBlank()) return v
            }
            // Reached only for an object in which none of the three keys holds a non-blank
            // primitive.
            return null
        }
}
