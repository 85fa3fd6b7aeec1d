package dev.qualeren.admin.ui

import android.app.DatePickerDialog
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import dev.qualeren.admin.AdminActivity
import dev.qualeren.admin.nav
import dev.qualeren.admin.screen
import dev.qualeren.admin.AppHarness
import dev.qualeren.admin.AppHarness.waitUntil
import dev.qualeren.admin.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Reports: object sheet (picker and prefill), contact network, adjacent tracks and the error dialog. */
@RunWith(RobolectricTestRunner::class)
class ReportsJobTest {

    @Before
    fun start() {
        AppHarness.startServer()
    }

    @After
    fun stop() = AppHarness.stopServer()

    /**
     * screen() must be the reports screen; any other current screen makes the cast throw.
     */
    private fun AdminActivity.report() = screen() as AdminReportFragment

    /** Waits for a report page newer than [previous], finishes it as WebView would, and returns its HTML. */
    private fun AdminActivity.nextPage(previous: String?): String {
        // The WebView is looked up again on every poll because the view may not exist yet when
        // waiting begins.
        lateinit var web: WebView
        waitUntil {
            web = findViewById(R.id.reportWebView)
            shadowOf(web).lastLoadDataWithBaseURL?.data.let { it != null && it != previous }
        }
        val html = shadowOf(web).lastLoadDataWithBaseURL.data
        // Print stays disabled until the page reports it has finished, which this helper triggers
        // by hand on the next line.
        assertFalse(findViewById<View>(R.id.btnPrint).isEnabled)
        shadowOf(web).webViewClient.onPageFinished(web, null)
        assertTrue(findViewById<View>(R.id.btnPrint).isEnabled)
        return html
    }

    private fun RecyclerView.clickRow(text: String) {
        // Matches rows by text prefix among attached children only and never scrolls, so the row
        // must already be on screen.
        waitUntil { (0 until childCount).any { AppHarness.texts(getChildAt(it)).any { t -> t.startsWith(text) } } }
        (0 until childCount).map { getChildAt(it) }.first { AppHarness.texts(it).any { t -> t.startsWith(text) } }.performClick()
    }

    /** Picks [position] once loading has settled, so a late list does not reset the choice. */
    private fun Spinner.pick(position: Int) {
        val progress = rootView.findViewById<View>(R.id.progressBar)
        // Waits until the adapter has the position and loading is over; the second wait checks
        // that the choice survived any reload.
        waitUntil { adapter != null && adapter.count > position && !progress.isShown }
        setSelection(position)
        waitUntil { selectedItemPosition == position && !progress.isShown }
    }

    @Test
    fun reports() {
        val activity = AppHarness.signedIn("admin", "admin123")

        // Object sheet: pick station and object, no date → the object's latest day.
        activity.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.adminReportsFragment, 0)
        waitUntil { activity.nav().currentDestination?.id == R.id.adminReportsFragment }
        activity.findViewById<View>(R.id.btnPickObject).performClick()
        // The picker is a child fragment of the reports screen, tagged object_picker, and its view
        // exists only after it has been shown.
        waitUntil { activity.report().childFragmentManager.findFragmentByTag("object_picker")?.view != null }
        val picker = activity.report().childFragmentManager.findFragmentByTag("object_picker")!!.requireView()
        picker.findViewById<EditText>(R.id.searchField).setText("Озёр")
        picker.findViewById<RecyclerView>(R.id.stationsList).clickRow("Озёрск")
        picker.findViewById<RecyclerView>(R.id.objectsList).clickRow("Платформа № 1")
        waitUntil { activity.findViewById<TextView>(R.id.objectLabel).text == "Платформа № 1 · Озёрск" }
        activity.findViewById<View>(R.id.btnGenerate).performClick()
        var html = activity.nextPage(null)
        // The HTML is passed as the failure message so that a failing run prints the page.
        assertTrue(html, "Ведомость: Платформа № 1" in html && "<td>1104</td>" in html && "Замеров: 2," in html)

        // Another object picked while a report is still being generated: the late report is not shown for it.
        activity.findViewById<View>(R.id.btnGenerate).performClick()
        // Delivers a picker result as if another object were chosen while generation is still
        // running. The late report must then be dropped, leaving the WebView hidden.
        activity.report().childFragmentManager.setFragmentResult(
            AdminObjectPickerFragment.RESULT_KEY,
            bundleOf(
                AdminObjectPickerFragment.ARG_KIND to "OPORA", AdminObjectPickerFragment.ARG_OBJECT_ID to 12,
                AdminObjectPickerFragment.ARG_OBJECT_NUMBER to "14", AdminObjectPickerFragment.ARG_STATION_NAME to "Озёрск",
            ),
        )
        val progress = activity.findViewById<View>(R.id.progressBar)
        waitUntil { !progress.isShown }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.reportWebView).visibility)

        // Prefilled from a card with a date and prefillAuto: generated at once for that day.
        activity.nav().navigate(
            R.id.adminReportsFragment,
            bundleOf("prefillObjectKind" to "OPORA", "prefillObjectId" to 12, "prefillDate" to "2024-02-29", "prefillAuto" to true),
        )
        html = activity.nextPage(html)
        assertTrue(html, "Ведомость: Опора № 14" in html && "Дата: 2024-02-29" in html && "Замеров: 0," in html)

        // Contact network: nothing chosen → cnError, then road → sector → report for that sector.
        activity.findViewById<TabLayout>(R.id.reportModeTabs).let { it.selectTab(it.getTabAt(1)) }
        activity.findViewById<View>(R.id.btnGenerateContact).performClick()
        // Generating with nothing chosen only shows cnError and sends no report request.
        assertEquals("Выберите участок или станцию", activity.findViewById<TextView>(R.id.cnError).text.toString())
        activity.findViewById<Spinner>(R.id.cnRoadSpinner).pick(1)
        activity.findViewById<Spinner>(R.id.cnSectorSpinner).pick(1)
        activity.findViewById<EditText>(R.id.cnPch).setText("ПЧ-12")
        activity.findViewById<ChipGroup>(R.id.cnParityChips).children.first { (it as Chip).text == "Нечётный" }.performClick()
        activity.findViewById<View>(R.id.cnPeriodFrom).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).run {
            // The month argument is zero-based, so 0 means January and the date becomes
            // 2020-01-01.
            updateDate(2020, 0, 1)
            getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
        }
        waitUntil { activity.findViewById<TextView>(R.id.cnPeriodFrom).text.contains("2020-01-01") }
        activity.findViewById<View>(R.id.btnGenerateContact).performClick()
        html = activity.nextPage(html)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.cnError).visibility)
        assertTrue(html, "Участок: Озёрск — Берёзовый Лог" in html && "PCH: ПЧ-12" in html &&
            "Чётность пути: нечётный" in html && "Период: 2020-01-01 00:00 — …" in html && "Опора № 12" in html)

        // Adjacent tracks: an unknown section → the server's 404 detail in the error dialog.
        activity.findViewById<TabLayout>(R.id.reportModeTabs).let { it.selectTab(it.getTabAt(2)) }
        activity.findViewById<EditText>(R.id.atSection).setText("Тундра")
        activity.findViewById<View>(R.id.btnGenerateAdjacent).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog message is the load error string followed by the status code and the server's
        // own detail text.
        assertEquals(
            activity.getString(R.string.admin_reports_load_error) + " (код 404): Участок «Тундра» не найден.",
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString(),
        )
        dialog.dismiss()
        // After an error the WebView stays hidden rather than showing a stale page.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.reportWebView).visibility)

        // Adjacent tracks for a known section, odd tracks only.
        activity.findViewById<EditText>(R.id.atSection).setText("Луговая")
        activity.findViewById<android.widget.RadioGroup>(R.id.atParity).check(R.id.atParityOdd)
        activity.findViewById<View>(R.id.btnGenerateAdjacent).performClick()
        html = activity.nextPage(html)
        assertTrue(html, "Отчёт по смежным путям" in html && "Чётность пути: нечётный" in html && "Платформа № 1 · Луговая" in html)
        // The report is built with odd tracks only, and Опора № 7 must not appear in it.
        assertFalse(html, "Опора № 7" in html)
    }
}
