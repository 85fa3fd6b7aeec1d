package dev.qualeren.admin.data

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import dev.qualeren.admin.remote.CorrectionItem
import dev.qualeren.admin.remote.NormCheckDto
import dev.qualeren.admin.remote.NormListItemDto

/**
 * Lenient parsing of the server's norm payloads.
 *
 * Rather than binding with a strict schema and failing on an unexpected
 * key, this walks the tree defensively:
 *   - the row list may sit under `results` / `items` / `data` / `corrections`,
 *     or be a bare array;
 *   - each row finds its measurement id by `measurement_id` / `measurement` /
 *     `id`, and its nested `norm_check` block — or treats the row's own NormCheck
 *     fields as the block when there is no nesting.
 */
object NormParsing {

    private val gson = Gson()

    /** Flattens any of the accepted list wrappers into a list of JSON objects. */
    fun rows(root: JsonElement?): List<JsonObject> {
        if (root == null || root.isJsonNull) return emptyList()
        val array: JsonArray = when {
            root.isJsonArray -> root.asJsonArray
            root.isJsonObject -> {
                val obj = root.asJsonObject
                // Keys are tried in this order and the first one holding an array wins. A key
                // whose value is not an array is skipped. An object with none of them yields an
                // empty list.
                listOf("results", "items", "data", "corrections")
                    .firstNotNullOfOrNull { key ->
                        obj.get(key)?.takeIf { it.isJsonArray }?.asJsonArray
                    } ?: return emptyList()
            }
            else -> return emptyList()
        }
        // Non-object elements, such as bare numbers or nulls, are dropped silently rather than
        // failing the whole list.
        return array.mapNotNull { el -> if (el.isJsonObject) el.asJsonObject else null }
    }

    /** `/norms/` rows. Binds each row leniently as a [NormListItemDto] and skips
     *  rows that don't fit, instead of failing the whole list. */
    fun parseNorms(root: JsonElement?): List<NormListItemDto> =
        rows(root).mapNotNull { row ->
            runCatching { gson.fromJson(row, NormListItemDto::class.java) }.getOrNull()
        }

    /** `/norms/my-corrections/` rows → flattened [CorrectionItem]s. Rows without a
     *  usable id or norm block are skipped. */
    fun parseCorrections(root: JsonElement?): List<CorrectionItem> =
        rows(root).mapNotNull { parseCorrection(it) }

    fun parseCorrection(row: JsonObject): CorrectionItem? {
        // Id precedence is measurement_id, then measurement, then id. A key whose value is
        // non-numeric or not a primitive falls through to the next key. A row with no usable id is
        // skipped.
        val id = intOrNull(row, "measurement_id")
            ?: intOrNull(row, "measurement")
            ?: intOrNull(row, "id")
            ?: return null
        // A row without a parseable norm block is skipped, even when it has an id.
        val check = normCheck(row) ?: return null
        // A row-level value overrides the block's own value.
        val value = doubleOrNull(row, "value") ?: check.value
        return CorrectionItem(
            measurementId = id,
            objectLabel = objectLabel(row),
            measurementType = labelOf(row["type"] ?: row["measurement_type"]),
            value = value,
            date = stringOrNull(row, "date") ?: stringOrNull(row, "created_at"),
            who = userLabel(row["user"] ?: row["surveyor_user"] ?: row["who"]),
            norm = check,
        )
    }

    /** The `norm_check` block of a row, whether nested or inline at the row level. */
    private fun normCheck(row: JsonObject): NormCheckDto? {
        val block = row["norm_check"]
        val source: JsonObject = when {
            block != null && block.isJsonObject -> block.asJsonObject
            // The row only counts as an inline block when it carries surveyor or reference.
            // Otherwise an unnested row has no block.
            row.has("surveyor") || row.has("reference") -> row
            else -> return null
        }
        // A block that fails to bind yields null, so the row is skipped instead of throwing.
        return runCatching { gson.fromJson(source, NormCheckDto::class.java) }.getOrNull()
    }

    /** Human label for a correction row's object. A non-blank `object_label`
     *  wins; otherwise the label is built from the compact fields directly. */
    private fun objectLabel(row: JsonObject): String {
        stringOrNull(row, "object_label")?.takeIf { it.isNotBlank() }?.let { return it }
        val objectElement = row["object"]
        // Leading object type: given directly by the row, or derived from the
        // nested object's `kind` via ObjectKind.
        val leader = stringOrNull(row, "object_type")
            ?: stringOrNull(row, "object_kind")
            ?: (objectElement as? JsonObject)?.let { stringOrNull(it, "kind") }
                ?.let { ObjectKind.fromServerKind(it)?.title }
        val rowStation = labelOf(row["station"])
        val body = when {
            // With no object, the body falls back to the row's station label.
            objectElement == null || objectElement.isJsonNull -> rowStation
            objectElement.isJsonPrimitive -> objectElement.asString
            objectElement.isJsonObject -> {
                val obj = objectElement.asJsonObject
                val number = stringOrNull(obj, "number") ?: stringOrNull(obj, "name")
                // For example, number 12 and station "North" give "№ 12 · North". With object_type
                // "Pole", the result is "Pole № 12 · North".
                listOfNotNull(number?.let { "№ $it" }, labelOf(obj["station"]) ?: rowStation)
                    .joinToString(" · ").takeIf { it.isNotBlank() }
            }
            else -> null
        }
        // When both leader and body are null, the fixed placeholder is returned, so the result is
        // never blank.
        return listOfNotNull(leader, body).joinToString(" ").ifBlank { "Объект не указан" }
    }

    /** A person's display label: `full_name`, else `name`, else `username`. */
    private fun userLabel(element: JsonElement?): String? = when {
        element == null || element.isJsonNull -> null
        element.isJsonPrimitive -> element.asString.takeIf { it.isNotBlank() }
        element.isJsonObject -> {
            val o = element.asJsonObject
            stringOrNull(o, "full_name")?.takeIf { it.isNotBlank() }
                ?: stringOrNull(o, "name")?.takeIf { it.isNotBlank() }
                ?: stringOrNull(o, "username")?.takeIf { it.isNotBlank() }
        }
        else -> null
    }

    /** Flattens a nested `{id,type,name,title}` object to a display label: `type`,
     *  else `name`, else `title` — the first non-blank string. A non-blank bare
     *  primitive is returned as a string; anything else yields null. */
    private fun labelOf(element: JsonElement?): String? = when {
        element == null || element.isJsonNull -> null
        element.isJsonPrimitive -> element.asString.takeIf { it.isNotBlank() }
        element.isJsonObject -> {
            val o = element.asJsonObject
            listOf("type", "name", "title").firstNotNullOfOrNull { key ->
                stringOrNull(o, key)?.takeIf { it.isNotBlank() }
            }
        }
        else -> null
    }

    private fun stringOrNull(obj: JsonObject, name: String): String? {
        val v = obj[name] ?: return null
        // Numbers and booleans come back as their string form. Objects and arrays give null.
        return if (v.isJsonPrimitive) v.asString else null
    }

    private fun intOrNull(obj: JsonObject, name: String): Int? {
        val v = obj[name] ?: return null
        // A non-numeric string makes asInt throw; that is caught and becomes null.
        return if (!v.isJsonPrimitive) null else runCatching { v.asInt }.getOrNull()
    }

    private fun doubleOrNull(obj: JsonObject, name: String): Double? {
        val v = obj[name] ?: return null
        return if (!v.isJsonPrimitive) null else runCatching { v.asDouble }.getOrNull()
    }
}
