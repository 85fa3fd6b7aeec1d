package dev.qualeren.admin.remote

import com.google.gson.GsonBuilder
import com.google.gson.JsonNull
import com.google.gson.JsonObject

/**
 * Тело запроса принятия предложения: причина и трёхзначные поля project_distance / project_height.
 *   • Omit  — ключа в теле нет;
 *   • Erase — ключ со значением null;
 *   • Value — ключ с числом.
 */
data class AcceptProposalRequest(
    /** Обязательная причина. */
    val reason: String,
    /** Поле project_distance. */
    val distance: ProjectField = ProjectField.Omit,
    /** Поле project_height. */
    val height: ProjectField = ProjectField.Omit,
) {
    /**
     * serializeNulls keeps Erase as a key with a null value; without it Gson drops the key and
     * Erase becomes indistinguishable from Omit.
     */
    fun toJsonString(): String = GsonBuilder().serializeNulls().create().toJson(
        JsonObject().apply {
            addProperty("reason", reason)
            put(this, "project_distance", distance)
            put(this, "project_height", height)
        },
    )

    /** Omit→ключа нет, Erase→null, Value→число. */
    private fun put(obj: JsonObject, key: String, field: ProjectField) {
        when (field) {
            ProjectField.Omit -> Unit
            is ProjectField.Value -> obj.addProperty(key, field.mm)
            // Явный JSON null через JsonNull-константу.
            ProjectField.Erase -> obj.add(key, JsonNull.INSTANCE)
        }
    }

    companion object {
        /** Сообщение на случай, когда принимать нечего. */
        const val NOTHING_TO_ACCEPT = "Нечего принимать — отклоните предложение"

        /**
         * Правило трёхзначности по одному измерению:
         *   • ни ввода, ни предложенного значения → [ProjectField.Omit];
         *   • ввод пуст при наличии предложенного значения → [ProjectField.Erase];
         *   • ввод совпадает с предложенным → [ProjectField.Omit];
         *   • иначе [ProjectField.Value] с введённым значением.
         */
        fun field(typedMm: Int?, proposedMm: Int?): ProjectField = when {
            typedMm == null && proposedMm == null -> ProjectField.Omit
            typedMm == null -> ProjectField.Erase
            // The comparison is against the rounded proposal: proposed 1234.5 rounds to 1235, so
            // typing 1235 yields Omit.
            typedMm == proposedMm -> ProjectField.Omit
            else -> ProjectField.Value(typedMm)
        }

        /**
         * Собрать тело из введённых значений обоих измерений.
         * Возврат null — ни одно измерение не даёт действующей правки.
         */
        fun build(
            reason: String,
            proposed: ProjectValues,
            typedDistance: Int?,
            typedHeight: Int?,
        ): AcceptProposalRequest? {
            // Предложенные значения округляются до целых.
            val propDist = proposed.distance?.let { Math.round(it).toInt() }
            val propHeight = proposed.height?.let { Math.round(it).toInt() }
            // Each dimension is resolved on its own, and one effective field is enough to send the
            // whole body, including the other field's Erase.
            val distance = field(typedDistance, propDist)
            val height = field(typedHeight, propHeight)
            // Erase alone never makes a request, and Omit counts only when a proposal exists, so
            // clearing every proposed value returns null.
            return if (isEffective(distance, propDist) || isEffective(height, propHeight)) {
                AcceptProposalRequest(reason, distance, height)
            } else {
                null
            }
        }

        /**
         * Действует ли поле: Value — всегда, Omit — только при наличии предложенного значения.
         */
        private fun isEffective(field: ProjectField, propValue: Int?): Boolean =
            field is ProjectField.Value || (field is ProjectField.Omit && propValue != null)
    }
}
