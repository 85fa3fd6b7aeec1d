package dev.qualeren.admin.remote

/** Измерение объекта, требующее исправления, вместе с результатом проверки норм. */
data class CorrectionItem(
    val measurementId: Int,
    val objectLabel: String,
    val measurementType: String?,
    val value: Double?,
    val date: String?,
    val who: String?,
    val norm: NormCheckDto
) {
    /**
     * Blank or whitespace-only surveyor reasons become null, the same as a missing one.
     */
    val reason: String? get() = norm.surveyor?.reason?.takeIf { it.isNotBlank() }
}
