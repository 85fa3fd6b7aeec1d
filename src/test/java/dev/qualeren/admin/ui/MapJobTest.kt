package dev.qualeren.admin.ui

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Map, from AdminActivity against the stand-in: scope, station, measurements layer, focus and the tile fallback. */
@RunWith(RobolectricTestRunner::class)
class MapJobTest {

    @Before
    fun start() {
        AppHarness.startServer()
    }

    @After
    fun stop() = AppHarness.stopServer()

    private fun AdminActivity.list(id: Int) = findViewById<RecyclerView>(id)

    /** Waits until the list [id] holds [count] rows and returns their texts. */
    private fun AdminActivity.rows(id: Int, count: Int): List<List<String>> {
        waitUntil { list(id)?.let { it.adapter?.itemCount == count && it.childCount == count } == true && progressDone() }
        return (0 until count).map { texts(list(id).getChildAt(it)) }
    }

    private fun AdminActivity.progressDone() = findViewById<View>(R.id.progressBar)?.isShown == false

    private fun AdminActivity.banner() = findViewById<TextView>(R.id.coverageBanner).text.toString()

    private fun AdminActivity.tapCrumb(title: String) {
        val row = findViewById<ViewGroup>(R.id.breadcrumbRow)
        (0 until row.childCount).map { row.getChildAt(it) as TextView }.first { it.text == title }.performClick()
    }

    private fun AdminActivity.openMap(): AdminActivity {
        nav().navigate(R.id.adminMapFragment)
        waitUntil { findViewById<View>(R.id.stationPointsList) != null }
        return this
    }

    @Test
    fun mapShowsStationsMeasurementsFocusAndFallback() {
        val activity = AppHarness.signedIn("admin", "admin123")
        activity.openMap()

        // Seven seed stations have coordinates, one has none; the spinners narrow them.
        assertEquals(7, activity.rows(R.id.stationPointsList, 7).size)
        assertEquals("С координатами 7 из 8 объектов; без координат — 1", activity.banner())
        activity.findViewById<Spinner>(R.id.roadSpinner).setSelection(2)
        assertEquals(listOf("Степное", "Ковыльная", "Полынь", "Солончак"), activity.rows(R.id.stationPointsList, 4).map { it[0] })
        waitUntil { activity.findViewById<Spinner>(R.id.sectorSpinner).adapter?.count == 3 }
        activity.findViewById<Spinner>(R.id.sectorSpinner).setSelection(2)
        assertEquals(listOf("Полынь", "Солончак"), activity.rows(R.id.stationPointsList, 2).map { it[0] })
        assertEquals(listOf("Сеть", "›", "Степная железная дорога", "›", "Полынь — Солончак"), texts(activity.findViewById(R.id.breadcrumbRow)).map { it.trim() })
        // Leaving a station before its points arrive: with the layer off the network level stays empty.
        (0 until 2).map { activity.list(R.id.stationPointsList).getChildAt(it) }.first { "Полынь" in texts(it) }.performClick()
        activity.tapCrumb("Сеть")
        activity.rows(R.id.stationPointsList, 7)
        assertEquals(0, activity.list(R.id.resultsList).adapter?.itemCount)
        assertEquals(0, activity.findViewById<Spinner>(R.id.roadSpinner).selectedItemPosition)

        // A station tap lists the station's measured points.
        val stations = activity.list(R.id.stationPointsList)
        (0 until 7).map { stations.getChildAt(it) }.first { "Луговая" in texts(it) }.performClick()
        assertEquals(7, activity.rows(R.id.resultsList, 7).size)
        assertEquals("Показана станция Луговая", activity.banner())

        // The measurements layer over the network: the last week, then only those with photos.
        activity.tapCrumb("Сеть")
        activity.findViewById<View>(R.id.btnToggleFilters).performClick()
        activity.findViewById<CompoundButton>(R.id.measurementsSwitch).isChecked = true
        val periods = activity.findViewById<ChipGroup>(R.id.periodFilterChips)
        (0 until periods.childCount).map { periods.getChildAt(it) as TextView }.first { it.text == "Неделя" }.performClick()
        assertEquals(15, activity.rows(R.id.resultsList, 15).size)
        activity.findViewById<View>(R.id.onlyWithPhotoCheck).performClick()
        val withPhoto = activity.rows(R.id.resultsList, 7)
        assertTrue(withPhoto.all { "есть фото" in it })
        assertTrue(activity.findViewById<View>(R.id.tileMap).isShown)
        assertFalse(activity.findViewById<View>(R.id.mapFallback).isShown)

        // "On the map" from a measurement card opens the map on that station and point.
        val map = activity.screen() as AdminMapFragment
        activity.nav().navigate(R.id.adminMeasurementCardFragment, bundleOf("measurementId" to 9))
        waitUntil { activity.findViewById<View>(R.id.btnOnMap)?.isEnabled == true }
        // The map waits on the back stack without its view, and its binding is released.
        assertNull(map.binding)
        activity.findViewById<View>(R.id.btnOnMap).performClick()
        waitUntil { activity.nav().currentDestination?.id == R.id.adminMapFragment && activity.banner() == "Показана станция Луговая" }
        assertEquals(56.479 to 43.6405, activity.findViewById<TileMapView>(R.id.tileMap).focus)

        // The tile host fails (tile URLs read the setting per request; the API client keeps its own):
        // the plain schema shows the same stations, and a cluster tap works.
        System.setProperty("admin.server", "http://127.0.0.1:9")
        activity.openMap()
        activity.rows(R.id.stationPointsList, 7)
        waitUntil { activity.findViewById<View>(R.id.mapFallback).isShown }
        assertTrue(activity.findViewById<View>(R.id.fallbackNotice).isShown)
        assertFalse(activity.findViewById<View>(R.id.tileMap).isShown)
        // Луговая is the north-western station: the top left corner of the padded schema, clustered with its neighbours.
        val fallback = activity.findViewById<MapFallbackView>(R.id.mapFallback)
        fallback.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 32f, 32f, 0))
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val cluster = ShadowDialog.getLatestDialog() as AlertDialog
        val items = (0 until cluster.listView.adapter.count).map { cluster.listView.adapter.getItem(it).toString() }
        assertEquals(setOf("Озёрск", "Берёзовый Лог", "Луговая"), items.toSet())
        cluster.listView.performItemClick(null, items.indexOf("Луговая"), 0)
        waitUntil { activity.banner() == "Показана станция Луговая" }
    }
}
