/*
 * Drives the dynamics and rounds screens of AdminActivity under Robolectric against the local
 * server that AppHarness starts, signed in as super. Screens are reached through the
 * NavController, and rows are read as the visible texts of RecyclerView children. Every step waits
 * with waitUntil because server replies arrive asynchronously. Expected days are read from the
 * server's measurement records and formatted with MeasurementDates, not written as fixed strings.
 * The dynamics test uses the object picker and prefill arguments; the rounds test switches period
 * chips, then opens a visit and a measurement.
 */
package dev.qualeren.admin.ui

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.ChipGroup
import dev.qualeren.admin.AdminActivity
import dev.qualeren.admin.nav
import dev.qualeren.admin.screen
import dev.qualeren.admin.AppHarness
import dev.qualeren.admin.AppHarness.texts
import dev.qualeren.admin.AppHarness.waitUntil
import dev.qualeren.admin.R
import dev.qualeren.admin.data.MeasurementDates
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Dynamics with the object picker and rounds with the visit detail, from AdminActivity against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class DynamicsRoundsJobsTest {

    @Before
    fun start() {
        AppHarness.startServer()
    }

    @After
    fun stop() = AppHarness.stopServer()

    private fun signedIn(): AdminActivity = AppHarness.signedIn("super", "super123")

    /**
     * Formats a measurement's date from the server's store the way the screen shows it; !! fails
     * the test if the record is absent.
     */
    private fun day(measurementId: Int) =
        MeasurementDates.formatDayRu(AppHarness.server.record("measurements", measurementId)!!.get("date").asString)

    /**
     * Reads only attached children, so rows not laid out are not seen.
     */
    private fun RecyclerView.rows(): List<List<String>> = (0 until childCount).map { texts(getChildAt(it)) }

    /**
     * Waits for a matching row, then clicks the first match; indexes from rows() match child
     * indexes.
     */
    private fun RecyclerView.click(row: (List<String>) -> Boolean) {
        waitUntil { rows().any(row) }
        getChildAt(rows().indexOfFirst(row)).performClick()
    }

    @Test
    fun dynamics() {
        val activity = signedIn()
        activity.nav().navigate(R.id.adminDynamicsFragment)
        waitUntil { activity.findViewById<View>(R.id.btnPickObject) != null }
        // Before any object is picked, the empty view shows the no-object text.
        assertEquals(activity.getString(R.string.admin_dynamics_no_object), activity.findViewById<TextView>(R.id.emptyView).text)

        activity.findViewById<View>(R.id.btnPickObject).performClick()
        // The picker is a child fragment tagged object_picker on the current screen, so the wait
        // is on its view existing.
        waitUntil { activity.screen().childFragmentManager.findFragmentByTag("object_picker")?.view != null }
        val picker = activity.screen().childFragmentManager.findFragmentByTag("object_picker")!!.requireView()
        val stations = picker.findViewById<RecyclerView>(R.id.stationsList)
        picker.findViewById<EditText>(R.id.searchField).setText("О")
        waitUntil { true }
        // One letter lists no stations even though a station starts with it, so the search needs
        // at least two letters.
        assertEquals(0, stations.adapter!!.itemCount)
        picker.findViewById<EditText>(R.id.searchField).setText("Оз")
        stations.click { it.first() == "Озёрск" }
        picker.findViewById<RecyclerView>(R.id.objectsList).click { it.first() == "Опора № 12" }

        val pairs = activity.findViewById<RecyclerView>(R.id.pairsList)
        waitUntil { pairs.childCount > 0 }
        // The label joins the object and station names with a middle dot.
        assertEquals("Опора № 12 · Озёрск", activity.findViewById<TextView>(R.id.objectLabel).text)
        // Object 11: point 1 was measured 390 and 100 days ago and today; point 2 once.
        assertEquals(
            listOf(listOf("точка 1 · Габарит опоры · по направлению движения", "Было 3295 мм → стало 3310 мм", "Δ +15 мм", "${day(28)} → ${day(3)}")),
            pairs.rows(),
        )

        // From a measurement card: the object loads at once; an object measured once has no pair.
        activity.nav().navigate(R.id.adminDynamicsFragment, bundleOf("prefillObjectKind" to "PLATFORM", "prefillObjectId" to 3, "prefillLabel" to "Платформа 1 · Луговая"))
        // Prefill arguments load the object without the picker; the wait is for exactly one pair
        // row.
        waitUntil { activity.findViewById<RecyclerView>(R.id.pairsList)?.childCount == 1 }
        assertEquals("Платформа 1 · Луговая", activity.findViewById<TextView>(R.id.objectLabel).text)
        // subList(1, 3) skips the title and dates; a negative delta is shown with a typographic
        // minus.
        assertEquals(listOf("Было 1099 мм → стало 1085 мм", "Δ −14 мм"), activity.findViewById<RecyclerView>(R.id.pairsList).rows()[0].subList(1, 3))
        activity.nav().navigate(R.id.adminDynamicsFragment, bundleOf("prefillObjectKind" to "NAVES", "prefillObjectId" to 21))
        // With no pair the empty view shows instead of rows.
        waitUntil { activity.findViewById<TextView>(R.id.emptyView)?.isShown == true }
        assertEquals(activity.getString(R.string.admin_dynamics_empty), activity.findViewById<TextView>(R.id.emptyView).text)
    }

    @Test
    fun rounds() {
        val activity = signedIn()
        activity.nav().navigate(R.id.adminRoundsHostFragment)
        // Per chip index, userKey/measurement count of each visit in list order; each wider period
        // keeps the narrower list as its start and adds older visits.
        val expected = mapOf(
            0 to listOf("5/3", "3/5", "4/4", "3/4", "5/3", "4/3"),
            1 to listOf("5/3", "3/5", "4/4", "3/4", "5/3", "4/3", "2/2", "5/3"),
            2 to listOf("5/3", "3/5", "4/4", "3/4", "5/3", "4/3", "2/2", "5/3", "3/3", "4/2", "5/3", "7/2", "7/2"),
        )
        waitUntil { activity.findViewById<RecyclerView>(R.id.visitsList) != null }
        val visits = activity.findViewById<RecyclerView>(R.id.visitsList)
        val chips = activity.findViewById<ChipGroup>(R.id.periodChips)
        val shown = { (visits.adapter as AdminVisitAdapter).currentList.map { "${it.userKey}/${it.measurements.size}" } }
        // Each period is picked once the one before has landed: a later answer would replace it.
        waitUntil { shown() == expected[0] }
        // Widest first, then narrower, so each expected list differs from the one before and a
        // stale list cannot satisfy the wait.
        for (chip in listOf(2, 1, 0)) {
            chips.getChildAt(chip).performClick()
            waitUntil { shown() == expected[chip] }
        }
        assertFalse(activity.findViewById<View>(R.id.truncatedNotice).isShown)
        // Each visit row holds the day, the surveyor and counts of objects, measurements and
        // photos.
        assertEquals(listOf(day(8), "Сидоров Алексей", "объектов 3 · замеров 3 · снимков 3"), visits.rows()[0])

        visits.click { it[1] == "Иванов Пётр Алексеевич" }
        // Opening a visit shows its chronology; the wait is for all 5 of its measurements.
        waitUntil { activity.findViewById<RecyclerView>(R.id.list)?.adapter?.itemCount == 5 }
        assertEquals(day(1), activity.findViewById<TextView>(R.id.visitTitle).text)
        assertEquals("Иванов Пётр Алексеевич · объектов 3 · замеров 5 · снимков 2", activity.findViewById<TextView>(R.id.visitSubtitle).text)
        val chronology = activity.findViewById<RecyclerView>(R.id.list)
        // The chronology runs newest first.
        assertEquals(listOf(5, 4, 3, 2, 1), (chronology.adapter as AdminObjectChronologyAdapter).currentList.map { it.id })

        chronology.getChildAt(0).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val shutter = ShadowDialog.getLatestDialog()
        // The value uses a narrow no-break space as the thousands separator; the button for the
        // measurement card is shown.
        assertEquals("6\u202F240 мм", shutter.findViewById<TextView>(R.id.shutterValue).text.toString())
        assertTrue(shutter.findViewById<View>(R.id.shutterCardButton).isShown)
    }
}
