package dev.qualeren.admin.ui

import dev.qualeren.admin.data.ObjectKind

/** Выбранный для отчёта объект с названием станции. */
data class ReportSelection(
    val kind: ObjectKind,
    val objectId: Int,
    val objectNumber: String,
    val stationName: String
)
