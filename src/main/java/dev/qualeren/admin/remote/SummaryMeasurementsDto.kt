package dev.qualeren.admin.remote

/** Агрегаты замеров. */
data class SummaryMeasurementsDto(
    val taken: Int? = null,
    val unattributed: Int? = null,
    val objects_covered: Int? = null,
    val objects_total: Int? = null,
    val objects_never_measured: Int? = null,
    val last_date: String? = null,
    val age_days: Int? = null,
    val received_last_24h: Int? = null,
    val of_which_demo: Int? = null
)
