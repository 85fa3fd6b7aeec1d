/*
 * Plain value holder for a reference norm: its source, its three bounds, and its override and
 * snapshot flags, each defaulting to null.
 */
package dev.qualeren.admin.remote

data class NormReferenceDto(
    val admittance: Int? = null,
    val name: String? = null,
    val clause: String? = null,
    val source: String? = null,
    val lower: Double? = null,
    val base: Double? = null,
    val upper: Double? = null,
    val approved_by_gost: Boolean? = null,
    val is_overridden: Boolean? = null,
    val from_snapshot: Boolean? = null,
)
