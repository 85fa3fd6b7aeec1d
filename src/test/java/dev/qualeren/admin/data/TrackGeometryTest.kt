/*
 * Checks how TrackGeometry.summarize counts filled track fields.
 */
package dev.qualeren.admin.data

import dev.qualeren.admin.remote.TrackDto
import org.junit.Assert.assertEquals
import org.junit.Test

class TrackGeometryTest {

    @Test
    fun nullBlankAndNoneAreMissingWhileZeroIsFilled() {
        val track = TrackDto(1, track_plan = "None", curve_radius = 0.0, rail_elevation = null, track_kind = " ", purpose = "", electrification = "25 кВ")
        // "None", null, blank and empty count as missing, while 0.0 counts as filled: 2 of 6
        // filled, missing names in field order.
        assertEquals(TrackGeometrySummary(2, 6, listOf("track_plan", "rail_elevation", "track_kind", "purpose")), TrackGeometry.summarize(track))
    }
}
