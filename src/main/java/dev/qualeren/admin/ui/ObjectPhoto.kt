package dev.qualeren.admin.ui

import dev.qualeren.admin.remote.AttachmentForMeasurementDto
import dev.qualeren.admin.remote.MeasurementDto

/** One photo attachment together with its measurement. */
data class ObjectPhoto(
    val attachment: AttachmentForMeasurementDto,
    val measurement: MeasurementDto,
)
