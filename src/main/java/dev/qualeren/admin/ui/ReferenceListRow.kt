/*
 * Wraps railway, sector and station DTOs in one sealed type, so a single list can hold any of them
 * and branch exhaustively by kind.
 */
package dev.qualeren.admin.ui

import dev.qualeren.admin.remote.RailwayDto
import dev.qualeren.admin.remote.SectorDto
import dev.qualeren.admin.remote.StationDto

/** Строка списка справочника (ж/д, участок или станция). */
sealed class ReferenceListRow {
    data class Railway(val dto: RailwayDto) : ReferenceListRow()
    data class Sector(val dto: SectorDto) : ReferenceListRow()
    data class Station(val dto: StationDto) : ReferenceListRow()
}
