/*
 * Checks how VisitGrouping.group splits measurements into per-user, per-day visits.
 */
package dev.qualeren.admin.data

import dev.qualeren.admin.remote.AdminUserDto
import dev.qualeren.admin.remote.MeasurementDto
import org.junit.Assert.assertEquals
import org.junit.Test

class VisitGroupingTest {

    private fun m(id: Int, user: Int, date: String?) =
        MeasurementDto(id, user = AdminUserDto(user, "u$user", role = "surveyor"), date = date)

    @Test
    fun groupsByUserAndDayNewestFirst() {
        val visits = VisitGrouping.group(
            listOf(
                m(1, 3, "2024-05-02 09:00"),
                m(2, 4, "2024-05-02 10:00"),
                m(3, 3, "2024-05-02 11:00"),
                m(4, 3, "2024-05-01 18:00"),
                m(5, 3, null),
            ),
        )
        // The undated measurement is dropped. User 3's second-day visit comes first with its
        // latest at 11:00, ahead of user 4's at 10:00, and measurements inside a visit run newest
        // first.
        assertEquals(
            listOf("3 2024-05-02 [3, 1]", "4 2024-05-02 [2]", "3 2024-05-01 [4]"),
            visits.map { v -> "${v.userKey} ${v.dayKey} ${v.measurements.map { it.id }}" },
        )
    }
}
