/*
 * Holds a note DTO together with a measurement DTO as one value.
 */
package dev.qualeren.admin.ui

import dev.qualeren.admin.remote.MeasurementDto
import dev.qualeren.admin.remote.NoteForMeasurementDto

data class ObjectComment(
    val note: NoteForMeasurementDto,
    val measurement: MeasurementDto,
)
