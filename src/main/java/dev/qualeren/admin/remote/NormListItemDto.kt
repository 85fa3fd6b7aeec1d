/*
 * Holds one norm entry for a list, with limits, GOST values, override details and applicability
 * ranges. Every field is nullable and defaults to null, so an instance can be built from any
 * subset of values. The computed properties derive display values from the raw fields and are
 * re-evaluated on each read rather than stored.
 */
package dev.qualeren.admin.remote

/**
 * Элемент списка норм.
 */
data class NormListItemDto(
    val id: Int? = null,
    val name: String? = null,
    val source: String? = null,
    val gost_clause: String? = null,
    val clause: String? = null,
    val is_confirmed: Boolean? = null,
    val approved_by_gost: Boolean? = null,
    val is_overridden: Boolean? = null,
    val overridden_at: String? = null,
    val overridden_by: PersonRefDto? = null,
    val overridden_by_name: String? = null,
    val override_reason: String? = null,
    val lower: Double? = null,
    val base: Double? = null,
    val upper: Double? = null,
    val gost_lower: Double? = null,
    val gost_base: Double? = null,
    val gost_upper: Double? = null,
    val platform_kind: String? = null,
    val gabarit: String? = null,
    val radius_min: Double? = null,
    val radius_max: Double? = null,
    val speed_max: Double? = null,
    val height_min: Double? = null,
    val height_max: Double? = null,
    val reference: String? = null,
) {
    /**
     * True only when reference equals "project" exactly; a null reference or a different case such
     * as "Project" gives false.
     */
    val isProjectNorm: Boolean get() = reference == "project"

    /**
     * Пункт ГОСТ, а если его нет — [clause]; пустая строка считается отсутствием.
     */
    val clauseText: String? get() = (gost_clause ?: clause)?.ifBlank { null }

    // Сначала непустое имя из overridden_by_name, иначе метка из overridden_by.
    val overriddenByText: String? get() = overridden_by_name?.ifBlank { null } ?: overridden_by?.label
}
