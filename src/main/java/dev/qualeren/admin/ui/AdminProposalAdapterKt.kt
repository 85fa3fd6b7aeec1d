@file:JvmName("AdminProposalAdapterKt")

package dev.qualeren.admin.ui

import dev.qualeren.admin.core.MetrologyFormat
import dev.qualeren.admin.remote.ProjectValues

/**
 * Values are rounded to whole millimetres, for example 1234.5 becomes 1235. A null value prints
 * "не задано".
 */
fun projectValuesText(v: ProjectValues): String {
    fun millimetersText(value: Double?): String =
        value?.let { MetrologyFormat.millimeters(Math.round(it).toInt()) } ?: "не задано"

    return "расстояние ${millimetersText(v.distance)}, высота ${millimetersText(v.height)}"
}
