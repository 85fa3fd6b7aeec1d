/*
 * Bundles one user's measurements for one day and derives counts from them, recomputed on every
 * read.
 */
package dev.qualeren.admin.data

import dev.qualeren.admin.remote.MeasurementDto

/** Группа измерений одного пользователя за один день (визит). */
data class Visit(
    val userKey: String,
    val userLabel: String,
    val dayKey: String,
    val measurements: List<MeasurementDto>,
    val author: ProfileView? = null,
) {
    /**
     * Measurements without an object id are skipped, and repeated ids count once.
     */
    val objectsCovered: Int get() = measurements.mapNotNull { it.`object`?.id }.distinct().size
    val photosCount: Int get() = measurements.sumOf { it.attachment?.size ?: 0 }
    val notesCount: Int get() = measurements.sumOf { it.note?.size ?: 0 }
}
