package dev.qualeren.admin.remote

/** Заметка. */
data class NoteDto(
    val id: Int? = null,
    val title: String? = null,
    val subject: String? = null,
    val content: String? = null,
    val attachment: List<AttachmentForNoteDto>? = null,
    val type: NoteTypeDto? = null,
    val created_at: String? = null,
)
