package dev.qualeren.admin.ui

/**
 * The overview counters; `null` = a source still loading / unavailable.
 * [objectsFailedKinds] names every source that failed.
 */
data class OverviewTiles(
    val objectsUnderControl: Int?,
    val objectsFailedKinds: List<String>,
    val measurementsInPeriod: Int?,
    val visitsThisMonth: Int?,
)
