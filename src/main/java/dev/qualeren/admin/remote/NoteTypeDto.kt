package dev.qualeren.admin.remote

/** Тип заметки. */
data class NoteTypeDto(val id: Int? = null, val type: String? = null)
