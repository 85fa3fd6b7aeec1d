package dev.qualeren.admin.remote

import com.google.gson.JsonElement

/**
 * Поля проекта опоры: действующие проектные значения и предложенные при проверке.
 */
data class OporaProjectDto(
    val id: Int? = null,
    val number: String? = null,
    // Действующее проектное
    val project_distance: Double? = null,
    val project_height: Double? = null,
    val project_source: String? = null,
    val project_confirmed_by: JsonElement? = null,
    val project_confirmed_at: String? = null,
    // Предложенное при проверке
    val project_distance_proposed: Double? = null,
    val project_height_proposed: Double? = null,
    val project_proposed_by: JsonElement? = null,
    val project_proposed_at: String? = null,
    val project_proposed_reason: String? = null,
    // Данные о человеке из *_person, если они есть
    val project_confirmed_by_person: JsonElement? = null,
    val project_proposed_by_person: JsonElement? = null,
) {
    /** Подпись подтвердившего: сначала из *_person, затем из project_confirmed_by. */
    val confirmedByText: String? get() =
        PersonText.of(project_confirmed_by_person) ?: PersonText.of(project_confirmed_by)

    /**
     * Same order as confirmedByText: the *_person value first, project_proposed_by only when that
     * yields null.
     */
    val proposedByText: String? get() =
        PersonText.of(project_proposed_by_person) ?: PersonText.of(project_proposed_by)

    /**
     * Confirmation depends only on project_source. A null or blank source means unconfirmed, even
     * if project_confirmed_by or project_confirmed_at is set.
     */
    val confirmed: Boolean get() = !project_source.isNullOrBlank()

    /** Есть предложенное значение расстояния или высоты. */
    val hasProposal: Boolean get() =
        project_distance_proposed != null || project_height_proposed != null
}
