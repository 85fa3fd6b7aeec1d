package dev.qualeren.admin.ui

/** Охват сводки: вся сеть / дорога / участок. */
sealed class SummaryScope {
    object Network : SummaryScope()
    data class Road(val id: Int, val name: String) : SummaryScope()
    /**
     * Sector also holds its road's id and name alongside its own.
     */
    data class Sector(val id: Int, val name: String, val roadId: Int, val roadName: String) : SummaryScope()
}
