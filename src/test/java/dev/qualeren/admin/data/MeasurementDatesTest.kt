/*
 * Checks MeasurementDates' day key, Russian day label and age in days.
 */
package dev.qualeren.admin.data

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class MeasurementDatesTest {

    @Test
    fun dayKeyLabelAndAgeInWholeDays() {
        assertEquals("2026-03-05", MeasurementDates.dayKey("2026-03-05 08:40"))
        assertEquals("05.03.2026", MeasurementDates.formatDayRu("2026-03-05 08:40"))
        val now = MeasurementDates.parse("2026-03-07 07:40")!!
        // From 08:40 to 07:40 two days later is 47 hours, so the age is 1 whole day; a day-first
        // string cannot be parsed and gives null.
        assertEquals(1, MeasurementDates.ageDays("2026-03-05 08:40", now))
        assertNull(MeasurementDates.ageDays("05.03.2026", now))
    }
}
