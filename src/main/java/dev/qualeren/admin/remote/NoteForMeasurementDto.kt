package dev.qualeren.admin.remote

/** Связь заметка↔замер. */
data class NoteForMeasurementDto(
    val id: Int? = null,
    val note: NoteDto? = null,
    val measurement: Int? = null,
)
