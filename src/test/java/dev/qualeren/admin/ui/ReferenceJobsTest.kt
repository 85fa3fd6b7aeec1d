package dev.qualeren.admin.ui

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.slidingpanelayout.widget.SlidingPaneLayout
import com.google.android.material.chip.ChipGroup
import com.google.android.material.tabs.TabLayout
import dev.qualeren.admin.AdminActivity
import dev.qualeren.admin.AppHarness
import dev.qualeren.admin.AppHarness.texts
import dev.qualeren.admin.AppHarness.waitUntil
import dev.qualeren.admin.R
import dev.qualeren.admin.nav
import dev.qualeren.admin.data.StationObjectRow
import dev.qualeren.admin.remote.MeasurementDto
import java.time.Duration
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

/** Reference browser, station card, object card, shutter, profile sheet and photo viewer. */
@RunWith(RobolectricTestRunner::class)
class ReferenceJobsTest {

    @Before
    fun start() {
        AppHarness.startServer()
    }

    @After
    fun stop() = AppHarness.stopServer()

    /**
     * Waits until the root controller reaches destination, then returns the arguments of the top
     * back stack entry. The !! throws if that entry was navigated to without arguments.
     */
    private fun AdminActivity.rootArgs(destination: Int): Bundle {
        waitUntil { nav().currentDestination?.id == destination }
        return nav().currentBackStackEntry!!.arguments!!
    }

    /**
     * Walks from the activity's navHost to its primary navigation fragment, which is the reference
     * host, and then to that fragment's detailContainer. Both the !! and the cast fail if the
     * reference host is not the current primary screen.
     */
    private fun AdminActivity.detailHost(): NavHostFragment =
        (supportFragmentManager.findFragmentById(R.id.navHost) as NavHostFragment).childFragmentManager
            .primaryNavigationFragment!!.childFragmentManager.findFragmentById(R.id.detailContainer) as NavHostFragment

    /** The view of the detail pane's current screen once it is [destination]. */
    private fun AdminActivity.detail(destination: Int): View {
        // The polling happens on the detail controller, not the root one. requireView then returns
        // the view of whichever fragment is primary in the detail host.
        waitUntil { detailHost().navController.currentDestination?.id == destination }
        return detailHost().childFragmentManager.primaryNavigationFragment!!.requireView()
    }

    private fun AdminActivity.list(): RecyclerView {
        // The list exists only once the reference screen's view has been inflated, so findViewById
        // can return null until then.
        waitUntil { findViewById<View>(R.id.list) != null }
        return findViewById(R.id.list)
    }

    private fun signedIn(): AdminActivity = AppHarness.signedIn("admin", "admin123")

    /** Signed in, with the reference opened on [args] as the app's own links open it. */
    private fun reference(vararg args: Pair<String, Any>): AdminActivity = signedIn().apply {
        // With no args the reference opens at its top level, as the wide-layout test uses it.
        nav().navigate(R.id.adminReferenceHostFragment, bundleOf(*args))
    }

    /**
     * Looks only at attached children, that is, rows currently laid out. A row scrolled off screen
     * yields null even if the adapter holds it.
     */
    private fun rowWith(list: RecyclerView, text: String): View? =
        list.children.firstOrNull { row -> texts(row).any { it.contains(text) } }

    /** Waits for a row of [list] that shows [text], scrolling down to it, and clicks it. */
    private fun clickRow(list: RecyclerView, text: String) {
        // The right-hand term is always false, but evaluating it scrolls the list 100 px on each
        // failed poll. The list therefore walks down until the row is attached, and waitUntil's
        // own limit ends the wait if the row never appears.
        waitUntil { rowWith(list, text) != null || list.scrollBy(0, 100) == Unit && false }
        rowWith(list, text)!!.performClick()
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> items(view: View, id: Int): List<T> {
        // Assumes the adapter is a ListAdapter. T is unchecked, so a wrong element type fails only
        // when the items are used. Because it waits for a non-empty list, it cannot be used to
        // assert that a list is empty.
        val adapter = view.findViewById<RecyclerView>(id).adapter as ListAdapter<T, *>
        waitUntil { adapter.currentList.isNotEmpty() }
        return adapter.currentList
    }

    private fun View.tab(position: Int) = findViewById<TabLayout>(R.id.tabs).getTabAt(position)!!.select()

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Matches the chip text exactly and throws NoSuchElementException when no chip matches.
     */
    private fun ChipGroup.click(text: String) = children.first { (it as TextView).text == text }.performClick()

    private fun nextDialog(previous: Dialog?): Dialog {
        // The identity check against previous means a dialog that is still showing from before is
        // not taken for the new one. With previous null, any showing dialog qualifies.
        waitUntil { ShadowDialog.getLatestDialog().let { it !== previous && it.isShowing } }
        return ShadowDialog.getLatestDialog()
    }

    /**
     * Signs in directly over HTTP with the same credentials as the app and returns the jwt_token
     * field. The test needs this after swapping servers, because the new server issues a new
     * session; use closes the response.
     */
    private fun token(): String {
        val body = """{"username":"admin","password":"admin123"}""".toRequestBody("application/json".toMediaType())
        val request = Request.Builder().url(AppHarness.server.baseUrl() + "/api/v1/sign-in/").post(body).build()
        return OkHttpClient().newCall(request).execute().use { JSONObject(it.body!!.string()).getString("jwt_token") }
    }

    @Test
    fun referenceBrowser() {
        val activity = signedIn()
        activity.findViewById<View>(R.id.btnOpenReference).performClick()
        val list = activity.list()
        // Drills down from the road to the section. After the second click only that section's
        // stations should be listed, which the next line checks with one station present and one
        // absent.
        clickRow(list, "СтЖД")
        clickRow(list, "Степное — Ковыльная")
        waitUntil { rowWith(list, "Ковыльная") != null && rowWith(list, "Полынь") == null }
        assertEquals("СтЖД › Степное — Ковыльная", activity.findViewById<TextView>(R.id.breadcrumb).text.toString())
        // Going up returns to the road level, where the section rows are listed again.
        activity.findViewById<View>(R.id.btnUp).performClick()
        waitUntil { rowWith(list, "Полынь — Солончак") != null }

        val search = activity.findViewById<EditText>(R.id.search)
        search.setText("Оз")
        // Advances the main looper 300 ms so that search work posted with a delay runs before the
        // list is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        waitUntil { rowWith(list, "Озёрск") != null && rowWith(list, "Полынь") == null }
        search.setText("zz")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        waitUntil { activity.findViewById<View>(R.id.emptyView).isShown }

        // The server goes away and comes back (a new one on the same port, with a new session).
        val port = AppHarness.server.baseUrl().substringAfterLast(':').toInt()
        // With the server down, the next search fails and the screen must show errorView.
        AppHarness.server.stop()
        search.setText("Лу")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val errorView = activity.findViewById<View>(R.id.errorView)
        waitUntil { errorView.isShown }
        // The failed load also leaves a dialog showing, which is dismissed so it does not count as
        // the latest dialog later on.
        ShadowDialog.getLatestDialog().dismiss()
        // The new server binds to the same port, so the URL the app already holds stays valid.
        AppHarness.server = StandInServer.start(port)
        // commit writes synchronously, so the fresh token is stored before Retry triggers the
        // reload.
        activity.getSharedPreferences("admin_auth.data", Context.MODE_PRIVATE).edit().putString("token", token()).commit()
        activity.findViewById<View>(R.id.btnRetry).performClick()
        waitUntil { rowWith(list, "Луговая") != null }
        assertFalse(errorView.isShown)

        // Narrow: the list shows alone, and a station slides its card over it.
        val pane = activity.findViewById<SlidingPaneLayout>(R.id.slidingPane)
        // At the default narrow size the pane can slide and starts closed, showing only the list.
        assertTrue(pane.isSlideable && !pane.isOpen)
        clickRow(list, "Луговая")
        waitUntil { activity.detail(R.id.adminStationCardFragment).text(R.id.stationName) == "Луговая" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        pane.computeScroll() // the frame that settles the slide; Robolectric draws none
        assertTrue(pane.isOpen)
    }

    @Test
    @Config(qualifiers = "w900dp-h600dp")
    fun referenceBrowserShowsListAndDetailSideBySideWhenWide() {
        // The w900dp qualifier is wide enough for both panes, so the pane is not slideable and the
        // card opens beside the list.
        val activity = reference()
        val list = activity.list()
        clickRow(list, "СРЖД")
        clickRow(list, "Луговая — Сосновка")
        // The row carrying the station's ESR code is the one that opens the station card.
        clickRow(list, "код ЕСР 230148")
        waitUntil { activity.detail(R.id.adminStationCardFragment).text(R.id.stationName) == "Сосновка" }
        val card = activity.detail(R.id.adminStationCardFragment)
        assertFalse(activity.findViewById<SlidingPaneLayout>(R.id.slidingPane).isSlideable)
        assertTrue(list.isShown && card.isShown)
        // This station has no objects, so the objects tab shows its empty text.
        waitUntil { card.findViewById<View>(R.id.tabEmptyView).isShown }
        assertEquals("Объектов на станции нет", card.text(R.id.tabEmptyView))
    }

    @Test
    fun stationCard() {
        // openStationId opens that station's card straight in the detail pane, with no clicks in
        // the list.
        val activity = reference("openStationId" to 1)
        val card = activity.detail(R.id.adminStationCardFragment)
        waitUntil { card.text(R.id.stationReqs).isNotEmpty() }
        assertEquals("код ЕСР 230101 · СРЖД › Озёрск — Берёзовый Лог · км 0 · Озёрский район · 56,3269, 44,0059", card.text(R.id.stationReqs))
        val objects = items<StationObjectRow>(card, R.id.objectsList)
        assertEquals(
            listOf("Платформа 1", "Платформа 2", "Опора 12", "Опора 14", "Навес 1", "Торцевое ограждение 1", "Несущий трос НТ-1", "Контактный провод КП-1"),
            objects.map { "${it.kind.title} ${it.dto.number}" },
        )

        card.tab(1)
        val tracks = card.findViewById<RecyclerView>(R.id.tracksList)
        // Two track rows, each with a title and a geometry line, give the four strings checked
        // below.
        waitUntil { tracks.childCount == 2 }
        assertEquals(listOf("Путь 1", "Геометрия пути заполнена", "Путь 3", "Геометрия пути заполнена"), texts(tracks))

        card.tab(2)
        // The unfiltered list holds all 18 measurements. The object chip and the type chip then
        // combine to narrow it to the single measurement with id 4.
        assertEquals(18, items<MeasurementDto>(card, R.id.measurementsList).size)
        card.findViewById<ChipGroup>(R.id.objectFilterChips).click("12")
        card.findViewById<ChipGroup>(R.id.typeFilterChips).click("Высота опоры")
        waitUntil { items<MeasurementDto>(card, R.id.measurementsList).map { it.id } == listOf(4) }
        val measurements = card.findViewById<RecyclerView>(R.id.measurementsList)
        waitUntil { measurements.childCount == 1 }
        measurements.getChildAt(0).performClick()
        assertEquals("7\u202F030 мм", nextDialog(null).findViewById<TextView>(R.id.shutterValue).text.toString())
        ShadowDialog.getLatestDialog().dismiss()

        card.tab(0)
        // Clicking an object row navigates the detail controller, not the root one, to the object
        // card.
        clickRow(card.findViewById(R.id.objectsList), "Опора № 12")
        activity.detail(R.id.adminObjectCardFragment)
        val args = activity.detailHost().navController.currentBackStackEntry!!.arguments!!
        assertEquals(listOf(11, "OPORA", "1", "Озёрск"), listOf(args.getInt("objectId"), args.getString("objectKind"), args.getString("trackNumber"), args.getString("stationName")))
    }

    @Test
    fun objectCard() {
        val activity = reference("openStationId" to 3)
        clickRow(activity.detail(R.id.adminStationCardFragment).findViewById(R.id.objectsList), "Платформа № 1")
        val card = activity.detail(R.id.adminObjectCardFragment)
        // Station 3's first platform starts with points 9 and 10, the two from its latest day.
        assertEquals(listOf(9, 10), items<MeasurementDto>(card, R.id.pointsList).map { it.id })
        assertEquals("Геометрия пути заполнена частично: 5 из 6", card.text(R.id.trackGeometryStatus))
        assertEquals("не заполнено: возвышение рельса", card.text(R.id.trackGeometryMissing))
        val days = card.findViewById<ChipGroup>(R.id.promerDates)
        // takeLast(4) keeps each chip's count suffix, giving the latest day with 2 points first
        // and the older day with 1 point second.
        assertEquals(listOf(" · 2", " · 1"), days.children.map { (it as TextView).text.takeLast(4).toString() }.toList())
        // Picking the older day swaps the points to measurement 32, while the chronology still
        // lists all three measurements.
        days.getChildAt(1).performClick()
        waitUntil { items<MeasurementDto>(card, R.id.pointsList).map { it.id } == listOf(32) }
        assertEquals(listOf(10, 9, 32), items<MeasurementDto>(card, R.id.chronologyList).map { it.id })
        assertEquals(listOf("Платформа после ремонта"), items<ObjectComment>(card, R.id.commentsList).map { it.note.note?.content })

        card.tab(1)
        val photos = card.findViewById<RecyclerView>(R.id.photosGrid)
        waitUntil { photos.childCount == 1 }
        photos.getChildAt(0).performClick()
        // The viewer's caption must repeat the texts shown in the grid cell that was clicked.
        assertEquals(texts(photos.getChildAt(0)), texts(nextDialog(null).findViewById(R.id.caption)))
        ShadowDialog.getLatestDialog().dismiss()

        // Pops the object card off the detail host only, returning the pane to the station card.
        activity.detailHost().navController.popBackStack()
        clickRow(activity.detail(R.id.adminStationCardFragment).findViewById(R.id.objectsList), "Опора № 7")
        val opora = activity.detail(R.id.adminObjectCardFragment)
        waitUntil { opora.findViewById<View>(R.id.projectInfo).isShown }
        assertEquals("Проект не задан", opora.text(R.id.projectInfo))
        opora.findViewById<View>(R.id.btnReport).performClick()
        // Report is navigated on the root controller, carrying the object's kind and id as prefill
        // arguments.
        val args = activity.rootArgs(R.id.adminReportsFragment)
        assertEquals("OPORA" to 14, args.getString("prefillObjectKind") to args.getInt("prefillObjectId"))

        // Опора № 2 of Полынь has no measurements.
        activity.nav().navigate(R.id.adminReferenceHostFragment, bundleOf("openStationId" to 7, "openObjectId" to 17, "openObjectKind" to "OPORA", "openObjectNumber" to "2"))
        val empty = activity.detail(R.id.adminObjectCardFragment)
        waitUntil { empty.findViewById<View>(R.id.tabEmptyView).isShown }
        assertEquals(activity.getString(R.string.admin_object_no_measurements), empty.text(R.id.tabEmptyView))
    }

    /** The shutter of the first point of the object card in the detail pane. */
    private fun shutterFor(activity: AdminActivity): Dialog {
        val points = activity.detail(R.id.adminObjectCardFragment).findViewById<RecyclerView>(R.id.pointsList)
        waitUntil { points.childCount > 0 }
        // Captured before the click so that a dialog left over from an earlier shutter is not
        // mistaken for the new one.
        val previous = ShadowDialog.getLatestDialog()
        points.getChildAt(0).performClick()
        return nextDialog(previous)
    }

    /** Platform 1 of Луговая, opened as the app's own links open an object; its first point is measurement 9. */
    private fun platformCard() =
        reference("openStationId" to 3, "openObjectId" to 3, "openObjectKind" to "PLATFORM", "openObjectNumber" to "1")

    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun measurementShutter() {
        val activity = platformCard()
        // Each shutter button below navigates away, so the shutter is reopened after every
        // popBackStack.
        var shutter = shutterFor(activity)
        assertTrue(shutter.text(R.id.shutterState).startsWith("✕ вне нормы"))
        assertTrue(shutter.text(R.id.shutterNorm).startsWith("Норма справочника:"))
        assertEquals(
            listOf("1\u202F085 мм", "точка 1 · по направлению движения · Высота платформы", "56,4790, 43,6405 · км 31, пикет 2", "Платформа после ремонта", "Петрова Мария Викторовна"),
            listOf(R.id.shutterValue, R.id.shutterPointKind, R.id.shutterLocation, R.id.shutterNote, R.id.authorName).map { shutter.text(it) },
        )
        assertEquals(1, shutter.findViewById<RecyclerView>(R.id.shutterPhotos).adapter!!.itemCount)
        shutter.findViewById<View>(R.id.shutterCardButton).performClick()
        val cardArgs = activity.rootArgs(R.id.adminMeasurementCardFragment)
        assertEquals(listOf(9, "PLATFORM", 3), listOf(cardArgs.getInt("measurementId"), cardArgs.getString("objectKind"), cardArgs.getInt("objectId")))

        activity.nav().popBackStack()
        shutter = shutterFor(activity)
        shutter.findViewById<View>(R.id.shutterMapButton).performClick()
        val mapArgs = activity.rootArgs(R.id.adminMapFragment)
        // The map focus must be the station id plus the point's coordinates, the same values the
        // shutter shows as 56,4790, 43,6405.
        assertEquals(listOf(3, 56.479, 43.6405), listOf(mapArgs.getInt("focusStationId"), mapArgs.getDouble("focusLat"), mapArgs.getDouble("focusLon")))

        activity.nav().popBackStack()
        shutter = shutterFor(activity)
        shutter.findViewById<View>(R.id.shutterReportButton).performClick()
        val reportArgs = activity.rootArgs(R.id.adminReportsFragment)
        assertEquals("PLATFORM" to 3, reportArgs.getString("prefillObjectKind") to reportArgs.getInt("prefillObjectId"))
    }

    @Test
    fun profileSheetAndPhotoViewer() {
        val activity = platformCard()
        val shutter = shutterFor(activity)
        shutter.findViewById<View>(R.id.shutterAuthor).performClick()
        // The shutter is still the latest dialog, so it is passed as previous to make sure the
        // wait ends on the profile sheet.
        val sheet = nextDialog(shutter)
        assertEquals("Петрова Мария Викторовна", sheet.text(R.id.profileName))
        val rows = sheet.findViewById<ViewGroup>(R.id.profileRows)
        // The first profile row's action opens mail as ACTION_SENDTO with a mailto URI.
        rows.getChildAt(0).findViewById<View>(R.id.rowAction).performClick()
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO to "mailto:m.petrova@example.org", mail.action to mail.dataString)
        rows.getChildAt(1).findViewById<View>(R.id.rowAction).performClick()
        val dial = shadowOf(activity).nextStartedActivity
        // The dial URI carries the digits only, while a long press copies the number as it is
        // displayed, with spaces and a dash.
        assertEquals(Intent.ACTION_DIAL to "+79002000004", dial.action to dial.data!!.schemeSpecificPart)
        rows.getChildAt(1).performLongClick()
        val clip = activity.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals("+7 900 200-00-04", clip.getItemAt(0).text.toString())
        sheet.dismiss()

        shutter.findViewById<RecyclerView>(R.id.shutterPhotos).getChildAt(0).performClick()
        // The sheet was the latest dialog before the photo click, so the viewer must be a newer
        // one.
        val viewer = nextDialog(sheet)
        val image = viewer.findViewById<ImageView>(R.id.photoView)
        // The image arrives asynchronously, so sharing waits until it has been set.
        waitUntil { image.drawable != null }
        viewer.findViewById<View>(R.id.shareButton).performClick()
        // Sharing starts a chooser, and the share intent itself travels inside it as EXTRA_INTENT.
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(AppHarness.server.baseUrl() + "/media/photos/91.png", share.getStringExtra(Intent.EXTRA_TEXT))
    }
}
