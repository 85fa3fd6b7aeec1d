package dev.qualeren.admin.ui

import dev.qualeren.admin.remote.MeasurementDto

/** Замеры, сгруппированные по дню. */
data class PromerGroup(
    val dayKey: String,
    val dayLabel: String,
    val measurements: List<MeasurementDto>
)
