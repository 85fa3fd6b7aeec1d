package dev.qualeren.admin.remote

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.annotations.SerializedName

/**
 * Нормативная проверка значения замера.
 *  - reference_mismatch приходит сырым JSON: null (не перепроверено) / false / true.
 */
data class NormCheckDto(
    val value: Double? = null,
    val reference: NormReferenceDto? = null,
    val verdict: String? = null,
    val checked: String? = null,
    val deviation: Double? = null,
    val beyond: Double? = null,
    val note: String? = null,
    val surveyor: NormSurveyorDto? = null,
    val correction_status: String? = null,
    @SerializedName("reference_mismatch")
    val referenceMismatchRaw: JsonElement? = null,
    val reference_device: NormReferenceDto? = null,
    val project: NormProjectDto? = null,
) {
    /** Значение признака, если сервер прислал boolean; иначе null. */
    val reference_mismatch: Boolean?
        get() = (referenceMismatchRaw as? JsonPrimitive)?.takeIf { it.isBoolean }?.asBoolean

    /** true, если сервер явно прислал null (расхождение не перепроверено). */
    val mismatchNotRechecked: Boolean get() = referenceMismatchRaw is JsonNull
}
