package dev.qualeren.admin.data

import dev.qualeren.admin.core.MetrologyFormat
import dev.qualeren.admin.remote.OporaProjectDto

/**
 * How a project pair reads to the admin.
 *
 * NULL means nobody set it — printing 0 there would silently lie. The mm rendering
 * itself is [MetrologyFormat.millimeters]; this object keeps only the Russian layout
 * around it.
 */
object ProjectDisplay {
    /**
     * Math.round rounds half up before formatting, so 3470.5 shows as 3471 and 3470.4 as 3470.
     */
    private fun mm(value: Double?): String =
        value?.let { MetrologyFormat.millimeters(Math.round(it).toInt()) } ?: "не задано"

    private fun pair(distance: Double?, height: Double?): String =
        "расстояние ${mm(distance)}, высота ${mm(height)}"

    /**
     * The object's project block for the card — up to two lines: the project pair with
     * its confirmation state, then the pending proposal, if there is one.
     */
    fun lines(p: OporaProjectDto?): List<String> {
        // A missing project yields no lines at all, so the card does not show the "not set" line.
        if (p == null) return emptyList()
        return ArrayList<String>().apply {
            // The confirmed flag wins even when both values are null. The pair then prints the
            // not-set text for each value.
            if (p.confirmed) {
                val byWhom = p.confirmedByText
                // A blank timestamp counts as absent, so formatDateTime only receives non-blank
                // text.
                val whenShort = p.project_confirmed_at?.takeIf { it.isNotBlank() }?.let {
                    ServerDates.formatDateTime(it)
                }
                val who = listOfNotNull(
                    "источник: ${ProjectParsing.sourceTitle(p.project_source)}",
                    byWhom?.let { "подтвердил: $it" },
                    whenShort,
                ).joinToString("; ")
                add("Проект: ${pair(p.project_distance, p.project_height)} ($who)")
            } else if (p.project_distance != null || p.project_height != null) {
                // Values exist but nobody confirmed them.
                add("Проект: ${pair(p.project_distance, p.project_height)} (не подтверждён)")
            } else {
                add("Проект не задан")
            }
            // The proposal line is added whatever branch ran above, so the block has at most two
            // lines.
            if (p.hasProposal) {
                val byWhom = p.proposedByText
                val whenShort = p.project_proposed_at?.takeIf { it.isNotBlank() }?.let {
                    ServerDates.formatDateTime(it)
                }
                val who = listOfNotNull(
                    byWhom?.let { "предложил: $it" },
                    whenShort,
                ).joinToString(", ")
                val why = p.project_proposed_reason
                    ?.takeIf { it.isNotBlank() }
                    ?.let { "; почему: $it" }
                    .orEmpty()
                add(
                    "Ожидает подтверждения администратора: " +
                        pair(p.project_distance_proposed, p.project_height_proposed) +
                        (if (who.isNotBlank()) " ($who)" else "") +
                        why,
                )
            }
        }
    }
}
