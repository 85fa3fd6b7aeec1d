/*
 * Holds a note attachment's name, type and upload file; all fields default to null.
 */
package dev.qualeren.admin.remote

data class AttachmentForNoteDto(
    val id: Int? = null,
    val name: String? = null,
    val type: AttachmentTypeDto? = null,
    val upload_file: String? = null
)
