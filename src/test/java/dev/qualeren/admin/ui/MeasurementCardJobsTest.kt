/*
 * Drives the measurement card end to end inside Robolectric: each test starts the local server
 * through AppHarness, signs in and navigates AdminActivity to the card, then checks what the card
 * shows and what its buttons do. openCard is the shared entry point. It waits for the visit list
 * to hold two rows before returning, so later assertions never read a half-loaded card. The CSV
 * test reads the files the card writes under the cache's exports folder. The printing test relies
 * on the PrintRecorder shadow registered through @Config, whose companion list collects every
 * print call and is cleared at the start of that test.
 */
package dev.qualeren.admin.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintJob
import android.print.PrintManager
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import dev.qualeren.admin.AdminActivity
import dev.qualeren.admin.nav
import dev.qualeren.admin.screen
import dev.qualeren.admin.AppHarness
import dev.qualeren.admin.AppHarness.texts
import dev.qualeren.admin.AppHarness.waitUntil
import dev.qualeren.admin.R
import dev.qualeren.admin.data.ServerDates
import java.io.File
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast

/** Measurement card, CSV export and printing, from AdminActivity against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PrintRecorder::class])
class MeasurementCardJobsTest {

    @Before
    fun start() {
        // Each test gets its own server, started here and stopped after the test.
        AppHarness.startServer()
    }

    @After
    fun stop() = AppHarness.stopServer()

    private fun AdminActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Signs in and opens Petrova's measurement 9 of platform 3 with the arguments the shutter's Card button passes. */
    private fun openCard(): AdminActivity {
        // The card is opened as the super account, so the buttons checked below are all present
        // for it.
        val activity = AppHarness.signedIn("super", "super123")
        // These are the arguments the shutter's Card button passes. objectKind and objectId are
        // what the object, compare and report buttons are later expected to forward.
        activity.nav().navigate(R.id.adminMeasurementCardFragment, bundleOf("measurementId" to 9, "objectKind" to "PLATFORM", "objectId" to 3))
        // Two visit rows means measurements 9 and 10 have both loaded; without this wait the text
        // checks could run against empty views.
        waitUntil { activity.findViewById<RecyclerView>(R.id.visitList)?.adapter?.itemCount == 2 }
        return activity
    }

    /** Clicks [button] on the card, returns the arguments of the screen it opened, and comes back. */
    private fun AdminActivity.opens(button: Int, destination: Int): Bundle {
        findViewById<View>(button).performClick()
        waitUntil { nav().currentDestination?.id == destination }
        // The arguments are read before popping, because after popBackStack the current entry is
        // the card again.
        val args = nav().currentBackStackEntry!!.arguments!!
        nav().popBackStack()
        // Besides the destination, this waits for the button to be found in the card's view again,
        // so the next opens call can click it.
        waitUntil { nav().currentDestination?.id == R.id.adminMeasurementCardFragment && findViewById<View>(button) != null }
        return args
    }

    @Test
    fun measurementCard() {
        val activity = openCard()
        // The raw date is taken from the server record, so the expected subtitle and report day go
        // through the same ServerDates helpers as the app and follow the seed data.
        val date = AppHarness.server.record("measurements", 9)!!.get("date").asString
        assertEquals("Замер № 9", activity.text(R.id.measurementHeading))
        assertEquals("Платформа 1 · станция Луговая · ${ServerDates.formatDateTime(date)}", activity.text(R.id.cardSubtitle))
        assertEquals("1\u202F085 мм", activity.text(R.id.cardValue))
        assertTrue(activity.text(R.id.cardFacts).contains("Тип измерения: Высота платформы\nТочка: 1"))
        // For a value of 1085, an offset of −15 from nominal and 5 under the lower limit put the
        // nominal at 1100 and the lower limit at 1080.
        assertEquals("✕ вне нормы; отклонение от номинала −15 мм; за нижним пределом на 5 мм", activity.text(R.id.normVerdict))
        assertTrue(activity.text(R.id.normDetails).startsWith("Норма справочника: "))
        assertEquals("Фотографии: 1", activity.text(R.id.photosHeading))
        assertEquals("Платформа после ремонта", activity.text(R.id.commentText))
        assertTrue(texts(activity.findViewById(R.id.authorRow)).contains("Петрова Мария Викторовна"))

        // The visit: Petrova's measurements 9 and 10 of that platform on that day (not 32, months earlier).
        val visit = activity.findViewById<RecyclerView>(R.id.visitList)
        assertEquals("Весь промер: замеров 2 · фото 1", activity.text(R.id.visitHeading))
        // Only the point label is compared: the current row's leading marker and everything after
        // " ·" are cut off.
        assertEquals(listOf("точка 1", "точка 2"), (0..1).map { texts(visit.getChildAt(it)).first().substringBefore(" ·").removePrefix("▶ ") })
        // Tapping the second visit row switches the card to measurement 10, and btnBack brings
        // measurement 9 back.
        visit.getChildAt(1).performClick()
        waitUntil { activity.findViewById<TextView>(R.id.measurementHeading)?.text == "Замер № 10" }
        activity.findViewById<View>(R.id.btnBack).performClick()
        waitUntil { activity.findViewById<TextView>(R.id.measurementHeading)?.text == "Замер № 9" }

        val objectArgs = activity.opens(R.id.btnObject, R.id.adminReferenceHostFragment)
        // Each button is expected to forward the station, object and labels of platform 3 under
        // its own argument keys.
        assertEquals(listOf(3, "PLATFORM", 3, "1", "Луговая"), listOf("openStationId", "openObjectKind", "openObjectId", "openObjectNumber", "openStationName").map { objectArgs.get(it) })
        val mapArgs = activity.opens(R.id.btnOnMap, R.id.adminMapFragment)
        assertEquals(listOf(56.479, 43.6405, 3), listOf("focusLat", "focusLon", "focusStationId").map { mapArgs.get(it) })
        val compareArgs = activity.opens(R.id.btnCompare, R.id.adminDynamicsFragment)
        assertEquals(listOf("PLATFORM", 3, "Платформа 1 · Луговая"), listOf("prefillObjectKind", "prefillObjectId", "prefillLabel").map { compareArgs.get(it) })
        val reportArgs = activity.opens(R.id.btnReport, R.id.adminReportsFragment)
        // prefillDate is the UTC day key of the measurement's date, and prefillAuto is set to
        // true.
        assertEquals(listOf("PLATFORM", 3, ServerDates.utcDayKey(date), true), listOf("prefillObjectKind", "prefillObjectId", "prefillDate", "prefillAuto").map { reportArgs.get(it) })

        // An id the server has no record for must end in the card's error text, not an empty card.
        activity.nav().navigate(R.id.adminMeasurementCardFragment, bundleOf("measurementId" to 999, "objectKind" to "PLATFORM", "objectId" to 3))
        waitUntil { activity.findViewById<TextView>(R.id.cardError)?.isShown == true }
        assertEquals("Замер № 999 не найден: он удалён или вне вашей области доступа.", activity.text(R.id.cardError))
    }

    @Test
    fun csvExport() {
        val activity = openCard()
        // Both exports are expected in this cache subfolder; the share URIs' last path segment is
        // a file name inside it.
        val exports = File(activity.cacheDir, "exports")

        activity.findViewById<View>(R.id.btnExportVisit).performClick()
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        // The chooser carries the real send intent in EXTRA_INTENT; the file itself travels as
        // EXTRA_STREAM.
        val chooser = shadowOf(activity).nextStartedActivity
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND to "text/csv", send.action to send.type)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("drp.alfa.group.admin.fileproviders", uri.authority)
        val file = File(exports, uri.lastPathSegment!!)
        // Only the new file may be in the folder after one export.
        assertEquals(listOf(file.name), exports.list()!!.toList())
        assertTrue(file.name.startsWith("промер_Луговая_1_"))
        val bytes = file.readBytes()
        assertArrayEquals(byteArrayOf(0xEF.toByte(), 0xBB.toByte(), 0xBF.toByte()), bytes.copyOf(3))
        // Rows are separated by CRLF and fields by semicolons.
        val lines = String(bytes, Charsets.UTF_8).removePrefix("\uFEFF").split("\r\n")
        assertEquals("Номер замера;Дата и время;Замерщик;Объект;Станция;Точка", lines[0].split(";").take(6).joinToString(";"))
        assertEquals(listOf("9", "10"), lines.drop(1).map { it.substringBefore(';') })
        // Coordinates are written with a decimal comma, as in 56,479.
        assertTrue(lines[1], lines[1].contains(";Петрова Мария Викторовна;Платформа 1;Луговая;1;Высота платформы;1085;") && lines[1].contains(";56,479;43,6405;31;2;1;1;Платформа после ремонта"))

        activity.findViewById<View>(R.id.btnExportObject).performClick()
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val history = File(exports, shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment!!)
        assertTrue(history.name.startsWith("история_Луговая_1_"))
        // The object history also contains measurement 32, which the visit export leaves out.
        assertEquals(listOf("10", "9", "32"), history.readText().split("\r\n").drop(1).map { it.substringBefore(';') })

        // A cache folder that can't hold the file: the share fails with a toast.
        exports.deleteRecursively()
        // A plain file now stands where the folder should be, so writing the export fails.
        exports.writeText("")
        activity.findViewById<View>(R.id.btnExportVisit).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.admin_mcard_export_failed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun printing() {
        val activity = openCard()
        // The list lives in a companion object and is shared by every test, so it is emptied
        // before it is counted.
        val jobs = PrintRecorder.jobs.apply { clear() }
        activity.findViewById<View>(R.id.btnPrintCard).performClick()
        val card = activity.screen()
        // printView is a private field, read by reflection to reach the WebView the card prints
        // from.
        val web = AdminMeasurementCardFragment::class.java.getDeclaredField("printView").apply { isAccessible = true }.get(card) as WebView
        val html = shadowOf(web).lastLoadDataWithBaseURL.data
        assertTrue(html.contains("<h2>Замер № 9</h2>") && html.contains("<h2>Весь промер · 2 за ") && html.contains("<p>Платформа после ремонта</p>"))
        // The job is expected only once the page has finished loading. Calling onPageFinished by
        // hand stands in for the load that never completes in Robolectric.
        shadowOf(web).webViewClient.onPageFinished(web, null)
        // Exactly one job, named after the measurement and laid out on A4.
        assertEquals(listOf("Карточка замера № 9" to PrintAttributes.MediaSize.ISO_A4), jobs.map { it.first to it.second.mediaSize })

        // The report the card opens prints from its WebView once the page has finished.
        activity.findViewById<View>(R.id.btnReport).performClick()
        lateinit var report: WebView
        // Waits until the report WebView exists and has been given its HTML; the lambda keeps a
        // reference to it in report.
        waitUntil { activity.findViewById<WebView>(R.id.reportWebView)?.also { report = it }?.let { shadowOf(it).lastLoadDataWithBaseURL } != null }
        shadowOf(report).webViewClient.onPageFinished(report, null)
        activity.findViewById<View>(R.id.btnPrint).performClick()
        // The report's job is the second entry, after the card's.
        assertEquals("Отчёт" to PrintAttributes.MediaSize.ISO_A4, jobs[1].first to jobs[1].second.mediaSize)
    }
}

/** Robolectric has no print service nor a PrintManager shadow: this one records the jobs handed to print(). */
@Implements(PrintManager::class)
class PrintRecorder {
    /**
     * Replaces PrintManager.print for every test in the class.
     */
    @Implementation
    fun print(name: String, adapter: PrintDocumentAdapter?, attributes: PrintAttributes): PrintJob? {
        jobs += name to attributes
        // No PrintJob exists here, so null is returned; the test checks only the recorded name and
        // attributes.
        return null
    }

    companion object {
        /**
         * Entries are added in call order, so index 0 is the first print of a test.
         */
        val jobs = mutableListOf<Pair<String, PrintAttributes>>()
    }
}
