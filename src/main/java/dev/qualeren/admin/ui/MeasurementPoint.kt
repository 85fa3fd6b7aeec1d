/*
 * Carries one measurement at a latitude and longitude, with nullable type, value, date and
 * resolved object.
 */
package dev.qualeren.admin.ui

import dev.qualeren.admin.data.ObjectKind

/**
 * Only userName has a default, so callers must pass every other field.
 */
data class MeasurementPoint(
    val id: Int,
    val lat: Double,
    val lon: Double,
    val typeTitle: String?,
    val value: Double?,
    val date: String?,
    val hasPhoto: Boolean,
    val resolvedKind: ObjectKind?,
    val resolvedObjectId: Int?,
    val userName: String? = null
)
