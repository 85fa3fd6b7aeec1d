/*
 * Turns a JSON queue of project proposals into list items. parse passes each row from
 * NormParsing.rows to parseRow and drops any row that comes back null. parseRow reads the nested
 * opora, current, proposal and resolution objects through private helpers. Those helpers return
 * null for a missing, wrong-typed or unparsable field, so an absent section only leaves its values
 * null. sourceTitle turns a source code into a badge label.
 */
package dev.qualeren.admin.data

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import dev.qualeren.admin.remote.PersonText
import dev.qualeren.admin.remote.ProjectProposalItem
import dev.qualeren.admin.remote.ProjectValues

// Разбор очереди проектных предложений в элементы списка.
object ProjectParsing {

    /**
     * Rows with no id anywhere are dropped silently, so the result can be shorter than the input.
     */
    fun parse(root: JsonElement): List<ProjectProposalItem> = NormParsing.rows(root).mapNotNull { parseRow(it) }

    // Один разобранный ряд, либо null, если `id` нет ни у ряда, ни у опоры.
    fun parseRow(row: JsonObject): ProjectProposalItem? {
        val opora = obj(row, "opora")
        // The row's own id wins over the opora id; if both are missing, the row is skipped.
        val id = int(row, "id") ?: opora?.let { int(it, "id") } ?: return null

        // A missing opora, a missing kind or a kind that fromServerKind does not recognise all
        // fall back to the OPORA title.
        val kindTitle = opora?.let { str(it, "kind")?.let { kind -> ObjectKind.fromServerKind(kind)?.title } }
            ?: ObjectKind.OPORA.title
        val number = opora?.let { str(it, "number") }
        // With number "12" the label is "<kind> № 12"; with a blank or absent number it uses the
        // id with no space, for example "<kind> №45".
        val title = if (number.isNullOrBlank()) "$kindTitle №$id" else "$kindTitle № $number"

        val current = obj(row, "current")
        val proposal = obj(row, "proposal")
        // When there is no resolution, status defaults to "pending" and every resolver field stays
        // null.
        val resolution = obj(row, "resolution")

        return ProjectProposalItem(
            proposalId = id,
            oporaLabel = title,
            station = opora?.let { nameOf(it, "station") },
            sector = opora?.let { nameOf(it, "railway_sector") },
            current = ProjectValues(current?.let { dbl(it, "project_distance") }, current?.let { dbl(it, "project_height") }),
            currentSource = current?.let { str(it, "project_source") }?.takeIf { it.isNotBlank() },
            currentConfirmedBy = PersonText.of(current?.get("confirmed_by")),
            currentConfirmedAt = current?.let { str(it, "confirmed_at") },
            proposal = ProjectValues(proposal?.let { dbl(it, "project_distance") }, proposal?.let { dbl(it, "project_height") }),
            proposedBy = PersonText.of(proposal?.get("by")),
            proposedAt = proposal?.let { str(it, "at") },
            reason = proposal?.let { str(it, "reason") }?.takeIf { it.isNotBlank() },
            status = resolution?.let { str(it, "status") } ?: "pending",
            resolvedBy = PersonText.of(resolution?.get("by")),
            resolvedAt = resolution?.let { str(it, "at") },
            comment = resolution?.let { str(it, "comment") }?.takeIf { it.isNotBlank() },
            resolutionSource = resolution?.let { str(it, "source") }?.takeIf { it.isNotBlank() },
            rechecked = resolution?.let { int(it, "rechecked") },
        )
    }

    // Текстовая метка происхождения проектных данных для бейджа карточки.
    fun sourceTitle(source: String?): String = when (source) {
        "design" -> "по проектной документации"
        "admin" -> "введён администратором"
        "surveyor_accepted" -> "принят администратором от замерщика"
        "" -> "проекта нет"
        else -> source ?: "проекта нет"
    }

    private fun obj(json: JsonObject, name: String): JsonObject? =
        json[name]?.takeIf { it.isJsonObject }?.asJsonObject

    /**
     * JSON null is not a primitive, so it gives null here; numbers and booleans come back as their
     * text.
     */
    private fun str(json: JsonObject, name: String): String? =
        json[name]
            ?.takeIf { it.isJsonPrimitive }
            ?.asString

    /**
     * runCatching turns a primitive that does not convert, such as the string "abc", into null
     * instead of throwing; "7" gives 7.
     */
    private fun int(json: JsonObject, name: String): Int? =
        json[name]?.takeIf { it.isJsonPrimitive }?.let { runCatching { it.asInt }.getOrNull() }

    private fun dbl(json: JsonObject, name: String): Double? =
        json[name]?.takeIf { it.isJsonPrimitive }?.let { runCatching { it.asDouble }.getOrNull() }

    // Имя станции/сектора приходит строкой или объектом с полем name.
    private fun nameOf(json: JsonObject, name: String): String? {
        val v = json[name] ?: return null
        return when {
            // The plain string form is used directly, and a blank string counts as absent.
            v.isJsonPrimitive -> v.asString.takeIf { it.isNotBlank() }
            // The object form reads its own name field; arrays and JSON null fall through to null.
            v.isJsonObject -> v.asJsonObject["name"]
                ?.takeIf { it.isJsonPrimitive }?.asString?.takeIf { it.isNotBlank() }
            else -> null
        }
    }
}
