/*
 * Sealed states for the current depth in the reference tree, so a `when` over them can be
 * exhaustive.
 */
package dev.qualeren.admin.ui

/** Текущий уровень в дереве структуры. */
sealed class ReferenceLevel {
    object Root : ReferenceLevel()
    data class InRailway(val id: Int, val name: String) : ReferenceLevel()
    data class InSector(
        val railwayId: Int,
        val railwayName: String,
        val sectorId: Int,
        val sectorName: String
    ) : ReferenceLevel()
}
