/*
 * Checks date validation and request-parameter building for the two network reports. validate
 * returns the first problem as a message or null when all is well. toParams trims text, drops
 * blank fields and turns the day range into midnight bounds in the given time zone, with the end
 * moved to the next midnight.
 */
package dev.qualeren.admin.data

import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ReportQueryTest {

    /**
     * Gives the +03:00 offset seen in the expected bounds.
     */
    private val moscow = TimeZone.getTimeZone("Europe/Moscow")

    @Test
    fun reportDateAcceptsRealCalendarDaysOnly() {
        // Surrounding spaces are trimmed and a blank date is valid, meaning no date.
        assertTrue(ReportDate.isValid(" 2024-02-29 "))
        assertTrue(ReportDate.isValid(""))
        assertFalse(ReportDate.isValid("2023-02-29"))
        // A century year is a leap year only if it divides by 400, so this day does not exist.
        assertFalse(ReportDate.isValid("2100-02-29"))
        assertFalse(ReportDate.isValid("2024-04-31"))
        // The last day before the accepted range is refused, as is a month or day without a
        // leading zero.
        assertFalse(ReportDate.isValid("1999-12-31"))
        assertFalse(ReportDate.isValid("2024-2-1"))
        assertNull(ReportDate.normalize("  "))
    }

    @Test
    fun contactNetworkNeedsOnePlaceAndSendsDaysAsBoundsInTheZone() {
        // Exactly one of sector or station must be given.
        assertEquals("Выберите участок или станцию", ContactNetworkQuery().validate())
        assertEquals("Задайте либо участок, либо станцию", ContactNetworkQuery(sectorId = 1, stationId = 2).validate())
        // A PK needs its kilometre.
        assertEquals("ПК «с» указывается вместе с километром «с»", ContactNetworkQuery(sectorId = 1, pkFrom = 3).validate())
        // On the same kilometre PK 7 after PK 2 is refused; with km 4 to 5 the PK order does not
        // matter.
        assertEquals("ПК «с» больше ПК «по»", ContactNetworkQuery(sectorId = 1, kmFrom = 5, pkFrom = 7, kmTo = 5, pkTo = 2).validate())
        assertNull(ContactNetworkQuery(sectorId = 1, kmFrom = 4, pkFrom = 7, kmTo = 5, pkTo = 2).validate())
        assertEquals("Дата «с» позже даты «по»", ContactNetworkQuery(stationId = 1, startDate = "2024-03-02", endDate = "2024-03-01").validate())

        val params = ContactNetworkQuery(
            stationId = 7, parity = TrackParity.EVEN, kmFrom = 0, startDate = "2024-12-31", endDate = "2024-12-31",
            pms = " ", pch = " ПЧ-12 ",
        ).toParams(moscow)
        // Parity is sent in lower case, km 0 is kept, the blank pms is dropped, pch is trimmed,
        // and the end day becomes the next midnight, here crossing into the next year.
        assertEquals(
            mapOf(
                "station" to "7", "track_parity" to "even", "km_from" to "0",
                "start" to "2024-12-31T00:00:00+03:00", "end" to "2025-01-01T00:00:00+03:00", "pch" to "ПЧ-12",
            ),
            params,
        )
        // The offset follows the zone passed in: UTC gives +00:00.
        assertEquals("2024-06-01T00:00:00+00:00", ContactNetworkQuery(sectorId = 1, startDate = "2024-06-01").toParams(TimeZone.getTimeZone("UTC"))["start"])
    }

    @Test
    fun adjacentTracksTrimsTheSectionAndEndsAfterTheLastDay() {
        // The 120-character limit applies after trimming: 121 is refused, and 120 with spaces
        // around passes.
        assertEquals("Наименование участка длиннее 120 знаков", AdjacentTracksQuery(section = "я".repeat(121)).validate())
        assertNull(AdjacentTracksQuery(section = " " + "я".repeat(120) + " ").validate())
        assertEquals("Дата «по» задана неверно", AdjacentTracksQuery(endDate = "2024-13-01").validate())
        // A blank start is omitted, and a leap-day end becomes the first of March at midnight.
        assertEquals(
            mapOf("section" to "Луговая", "track_parity" to "odd", "end" to "2024-03-01T00:00:00+03:00"),
            AdjacentTracksQuery(section = " Луговая ", parity = TrackParity.ODD, startDate = " ", endDate = "2024-02-29").toParams(moscow),
        )
    }
}
