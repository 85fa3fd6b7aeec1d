/*
 * Covers three helpers for norms and project values. NormInput reads numbers typed with commas and
 * compares them with the device reference. ProjectAcceptInput checks an accept form in a fixed
 * order and builds a request holding only the changed fields. ProjectParsing reads proposal rows
 * whose people and places come as objects, plain strings or bare ids.
 */
package dev.qualeren.admin.data

import com.google.gson.JsonParser
import dev.qualeren.admin.remote.NormReferenceDto
import dev.qualeren.admin.remote.ProjectValues
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class NormRulesTest {

    @Test
    fun normInputReadsCommasAndComparesWithTheDeviceWithinAHundredth() {
        // Input is trimmed and a comma acts as the decimal point; blank input or a second comma
        // gives null.
        assertEquals(3.5, NormInput.parseNumber(" 3,5 ")!!, 0.0)
        assertNull(NormInput.parseNumber("  "))
        assertNull(NormInput.parseNumber("3,5,1"))
        // Whole numbers print without a fractional part.
        assertEquals("4", NormInput.numberText(4.0))
        assertEquals("3.5", NormInput.numberText(3.5))
        val device = NormReferenceDto(lower = 3050.0)
        // 3050.005 is within a hundredth of the device's 3050 and counts as the same, while
        // 3050.02 does not; with no value and no device nothing matches.
        assertTrue(NormInput.sameAsDevice(3050.005, null, null, device))
        assertFalse(NormInput.sameAsDevice(3050.02, null, null, device))
        assertFalse(NormInput.sameAsDevice(null, null, null, null))
    }

    @Test
    fun projectAcceptTakesWholeMillimetresAndSendsOnlyChanges() {
        val proposed = ProjectValues(3150.0, 6900.0)
        fun problem(reason: String, d: String?, h: String?) =
            (ProjectAcceptInput.check(reason, proposed, d, h) as ProjectAcceptInput.Checked.Failed).problem
        // The whole-millimetre check comes before the reason check, so a fractional value is
        // reported even with an empty reason.
        assertEquals(ProjectAcceptInput.Problem.NOT_INTEGER, problem("", "3470,5", "6900"))
        // Both fields blank means nothing to accept, whatever the reason holds.
        assertEquals(ProjectAcceptInput.Problem.NOTHING_TO_ACCEPT, problem("есть", " ", ""))
        // A blank reason is refused once a value is given.
        assertEquals(ProjectAcceptInput.Problem.REASON_REQUIRED, problem(" ", "3150", ""))

        // Spaces inside numbers are accepted and the reason is trimmed; 3150 equals the proposal
        // and is left out, while 6950 differs and is sent.
        val ok = ProjectAcceptInput.check(" По паспорту ", proposed, "3 150", "6 950") as ProjectAcceptInput.Checked.Ok
        assertEquals("""{"reason":"По паспорту","project_height":6950}""", ok.request.toJsonString())
        // Clearing the distance the proposal had sends an explicit null, and the unchanged height
        // is omitted.
        val erase = ProjectAcceptInput.check("r", proposed, "", "6900") as ProjectAcceptInput.Checked.Ok
        assertEquals("""{"reason":"r","project_distance":null}""", erase.request.toJsonString())

        // errorText appends the hint for same_as_confirmed once, not again when the message
        // already ends with it, and adds nothing for other codes.
        val hint = ProjectAcceptInput.errorHint("same_as_confirmed")
        assertEquals("Уже. $hint", ProjectAcceptInput.errorText("Уже.", "same_as_confirmed"))
        assertEquals("Уже. $hint", ProjectAcceptInput.errorText("Уже. $hint", "same_as_confirmed"))
        assertEquals("Уже.", ProjectAcceptInput.errorText("Уже.", "not_pending"))
    }

    @Test
    fun proposalRowsTakeTheRowIdAndReadPeopleAndPlacesInAnyForm() {
        val items = ProjectParsing.parse(JsonParser.parseString("""{"results":[
            {"id":5,"opora":{"id":15,"kind":"opora","number":"21","station":{"name":"Степное"},"railway_sector":"Степное — Ковыльная"},
             "current":{"project_distance":3200,"project_source":"design","confirmed_by":2},
             "proposal":{"project_height":6750.4,"by":{"username":"sidorov"},"reason":" "},
             "resolution":{"status":"rejected","by":"Громова","comment":"нет"}},
            {"opora":{"id":16}},
            {"current":{}}
        ]}"""))
        // The row's own id wins over the opora id; a row without id takes the opora's id, and the
        // third row, with neither, is dropped.
        assertEquals(listOf(5, 16), items.map { it.proposalId })
        val first = items[0]
        // A number gives "Опора № 21"; with no number the label falls back to the id with no space
        // after №.
        assertEquals("Опора № 21", first.oporaLabel)
        assertEquals("Степное" to "Степное — Ковыльная", first.station to first.sector)
        assertEquals(ProjectValues(3200.0, null), first.current)
        // A bare confirmed_by id becomes a numbered user label, and a blank reason becomes null.
        assertEquals("пользователь №2", first.currentConfirmedBy)
        assertEquals(ProjectValues(null, 6750.4), first.proposal)
        assertEquals("sidorov", first.proposedBy)
        assertNull(first.reason)
        assertEquals("rejected" to "Громова", first.status to first.resolvedBy)
        assertEquals("Опора №16", items[1].oporaLabel)
        // A row without resolution counts as pending.
        assertEquals("pending", items[1].status)
        assertEquals("по проектной документации", ProjectParsing.sourceTitle(first.currentSource))
    }
}
