/*
 * Attachment record whose four fields are all nullable and default to null.
 */
package dev.qualeren.admin.remote

data class AttachmentDto(
    val id: Int? = null,
    val name: String? = null,
    val type: AttachmentTypeDto? = null,
    val upload_file: String? = null,
)
