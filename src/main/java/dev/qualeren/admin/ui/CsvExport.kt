package dev.qualeren.admin.ui

/** One exported table: its file name and CSV content. */
data class CsvExport(val fileName: String, val content: String)
