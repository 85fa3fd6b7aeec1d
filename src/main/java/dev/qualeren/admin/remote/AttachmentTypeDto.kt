/*
 * Pairs an attachment type id with its type string; both default to null.
 */
package dev.qualeren.admin.remote

data class AttachmentTypeDto(
    val id: Int? = null,
    val type: String? = null
)
