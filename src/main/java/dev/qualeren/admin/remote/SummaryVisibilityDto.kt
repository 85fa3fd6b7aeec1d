/*
 * Carries two optional strings, measurements and reference, each null unless supplied.
 */
package dev.qualeren.admin.remote

data class SummaryVisibilityDto(
    val measurements: String? = null,
    val reference: String? = null,
)
