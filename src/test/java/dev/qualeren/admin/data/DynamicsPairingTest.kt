/*
 * Checks which measurements DynamicsPairing.buildPairs puts into before/after pairs.
 */
package dev.qualeren.admin.data

import dev.qualeren.admin.remote.MeasurementDto
import dev.qualeren.admin.remote.MeasurementTypeDto
import org.junit.Assert.assertEquals
import org.junit.Test

class DynamicsPairingTest {

    private fun m(id: Int, point: Int, type: Int, date: String?, value: Double?, direction: Int? = null) =
        MeasurementDto(id, value = value, type = MeasurementTypeDto(type, "вид $type"), point = point, direction = direction, date = date)

    @Test
    fun pairsTheLastTwoDatedValuesOfEachPointTypeAndDirection() {
        val pairs = DynamicsPairing.buildPairs(
            listOf(
                m(1, 2, 1, "2024-03-01 10:00", 10.0),
                m(2, 2, 1, "2024-01-01 10:00", 8.0),
                m(3, 2, 1, "2024-02-01 10:00", 9.0),
                m(4, 2, 1, "2024-04-01 10:00", null),
                m(5, 2, 1, "2024-05-01 10:00", 12.0, direction = 1),
                m(6, 1, 3, "2024-01-05 10:00", 5.0),
                m(7, 1, 3, null, 7.0),
                m(8, 1, 2, "2024-02-05 10:00", 4.0),
                m(9, 1, 2, "2024-01-05 10:00", 5.0),
            ),
        )
        // Point 2 type 1: id 4 has no value and id 5 has its own direction, leaving 1 and 3 as the
        // newest two, so the delta is 10−9=1. Point 1 type 3 has one dated value, so it gets no
        // pair; pairs come ordered by point.
        assertEquals(
            listOf("1 вид 2: 9→8 Δ-1", "2 вид 1: 3→1 Δ1"),
            pairs.map { "${it.point} ${it.typeTitle}: ${it.was.id}→${it.now.id} Δ${it.deltaMm}" },
        )
    }
}
