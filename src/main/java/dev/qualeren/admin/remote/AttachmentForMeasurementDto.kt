/*
 * Pairs an attachment with a measurement id; all fields default to null.
 */
package dev.qualeren.admin.remote

data class AttachmentForMeasurementDto(
    val id: Int? = null,
    val attachment: AttachmentDto? = null,
    val measurement: Int? = null
)
