package dev.qualeren.admin.ui

/**
 * Coordinate coverage of the whole scope: how many objects carry coordinates
 * and how many do not.
 */
data class MapCoverage(
    val withCoords: Int,
    val total: Int,
    val withoutCoords: Int,
)
