/*
 * Checks the overview screen, the navigation badges, the global search sheet and the copies shown
 * once the server is gone. Each test starts the local server and signs in through AppHarness.
 * Expected numbers are either fixed seed values or recomputed from the server's records, so the
 * tile checks follow the current date. The call helper goes around the app with its own OkHttp
 * client: it signs in for a token, then sends one request. It is used to read attention counts and
 * to reject corrections before a second, wide activity is launched. awaitSummary compares both the
 * breadcrumb and the names in the visible rows.
 */
package dev.qualeren.admin.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.navigationrail.NavigationRailView
import dev.qualeren.admin.AdminActivity
import dev.qualeren.admin.AppHarness
import dev.qualeren.admin.AppHarness.launch
import dev.qualeren.admin.AppHarness.texts
import dev.qualeren.admin.AppHarness.waitUntil
import dev.qualeren.admin.R
import dev.qualeren.admin.nav
import dev.qualeren.admin.screen
import dev.qualeren.admin.remote.SummaryRowDto
import java.time.Duration
import java.time.LocalDate
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Overview, nav badges, global search and offline copies, from AdminActivity against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class OverviewJobsTest {

    @Before
    fun start() {
        AppHarness.startServer()
    }

    @After
    fun stop() = AppHarness.stopServer()

    private fun signedIn(username: String, password: String): AdminActivity = AppHarness.signedIn(username, password)

    private fun AdminActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Each tile is an included layout, so its number is looked up inside the tile's own view.
     */
    private fun AdminActivity.tile(id: Int) = findViewById<View>(id).findViewById<TextView>(R.id.tileValue).text.toString()

    /**
     * Only rows with a child view are read, so the list must be laid out for names to appear.
     */
    private fun AdminActivity.summaryRows(): List<String> = findViewById<RecyclerView>(R.id.summaryRows).let { list ->
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.rowName).text.toString() }
    }

    /** Waits until the summary shows [crumb] with the rows [names]. */
    private fun AdminActivity.awaitSummary(crumb: String, vararg names: String) =
        waitUntil { text(R.id.summaryBreadcrumb) == crumb && summaryRows() == names.toList() }

    private fun AdminActivity.tapSummaryRow(name: String) {
        val list = findViewById<RecyclerView>(R.id.summaryRows)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.rowName).text == name }.performClick()
    }

    @Test
    fun overview() {
        val a = signedIn("admin", "admin123")
        // Waits for the visits tile to get a value and the user line to show, which means the
        // overview's data has arrived.
        waitUntil { a.tile(R.id.tileVisits) != "" && a.findViewById<View>(R.id.currentUser).isShown }
        assertEquals("Лебедев Павел Игоревич · Администратор", a.text(R.id.currentUser))
        assertTrue(a.text(R.id.appVersionLine).contains("0.8.0.drp"))
        // The requisites line must end with the counts 2, 4 and 8.
        assertTrue(a.text(R.id.requisitesLine), a.text(R.id.requisitesLine).endsWith(": 2 / 4 / 8"))

        // The tiles, counted here from the stand-in's measurements.
        val today = LocalDate.now()
        // Records 1 to 43 must all exist; a missing one fails on the !!.
        val measured = (1..43).map { AppHarness.server.record("measurements", it)!! }
            .map { it["user"].asInt to LocalDate.parse(it["date"].asString.substring(0, 10)) }
        assertEquals("23", a.tile(R.id.tileObjects))
        // The period tile counts measurements no older than twelve months from today.
        assertEquals(measured.count { !it.second.isBefore(today.minusMonths(12)) }.toString(), a.tile(R.id.tilePeriod))
        // The visits tile counts distinct pairs of user and day since the first of the month. Two
        // measurements by one user on one day count as one visit.
        assertEquals(measured.filter { !it.second.isBefore(today.withDayOfMonth(1)) }.toSet().size.toString(), a.tile(R.id.tileVisits))

        // Network → road → sector, up, and a station opens the reference browser on it.
        val road = "Вся сеть › Северо-Речная железная дорога"
        a.awaitSummary("Вся сеть", "Северо-Речная железная дорога", "Степная железная дорога")
        a.tapSummaryRow("Северо-Речная железная дорога")
        a.awaitSummary(road, "Озёрск — Берёзовый Лог", "Луговая — Сосновка")
        a.tapSummaryRow("Луговая — Сосновка")
        a.awaitSummary("$road › Луговая — Сосновка", "Луговая", "Сосновка")
        a.findViewById<View>(R.id.btnSummaryUp).performClick()
        a.awaitSummary(road, "Озёрск — Берёзовый Лог", "Луговая — Сосновка")
        a.tapSummaryRow("Луговая — Сосновка")
        a.awaitSummary("$road › Луговая — Сосновка", "Луговая", "Сосновка")
        a.tapSummaryRow("Сосновка")
        waitUntil { a.nav().currentDestination?.id == R.id.adminReferenceHostFragment }
        // Tapping the Сосновка station row opens the reference browser with station id 4.
        assertEquals(4, a.nav().currentBackStackEntry!!.arguments!!.getInt("openStationId"))

        a.onBackPressedDispatcher.onBackPressed()
        waitUntil { a.nav().currentDestination?.id == R.id.adminOverviewFragment }
        a.findViewById<View>(R.id.btnOpenReference).performClick()
        waitUntil { a.nav().currentDestination?.id == R.id.adminReferenceHostFragment }

        // A summary the server doesn't have (404), as a tap on a road it no longer knows.
        a.onBackPressedDispatcher.onBackPressed()
        waitUntil { a.nav().currentDestination?.id == R.id.adminOverviewFragment }
        a.awaitSummary("Вся сеть", "Северо-Речная железная дорога", "Степная железная дорога")
        val overview = a.screen()
        // Drilling straight into an id the server has no summary for (99) must show the blocked
        // notice and no rows.
        ViewModelProvider(overview)[AdminOverviewViewModel::class.java].drillInto(SummaryRowDto(id = 99, name = "Нет такой"))
        waitUntil { a.findViewById<View>(R.id.summaryBlockedNotice).isShown && a.summaryRows().isEmpty() }
        assertEquals("Сводка ещё не собирается на сервере.", a.text(R.id.summaryBlockedNotice))
        assertEquals(emptyList<String>(), a.summaryRows())
    }

    /** Calls the stand-in as [username] would; returns the JSON answer. */
    private fun call(username: String, password: String, path: String, body: String? = null): JSONObject {
        val client = OkHttpClient()
        // A request is a POST when a body is given, otherwise a GET, and carries a bearer token
        // when one is given.
        fun send(path: String, body: String?, token: String?) = client.newCall(
            Request.Builder().url(AppHarness.server.baseUrl() + path)
                .apply { body?.let { post(it.toRequestBody("application/json".toMediaType())) } }
                .apply { token?.let { header("Authorization", "Bearer $it") } }.build(),
        ).execute().use { JSONObject(it.body!!.string()) }
        // The sign-in answer's jwt_token authorises the second request.
        val token = send("/api/v1/sign-in/", """{"username":"$username","password":"$password"}""", null).getString("jwt_token")
        return send(path, body, token)
    }

    /**
     * The badge total is the sum of count over every entry of the network summary's attention
     * list.
     */
    private fun attentionTotal(): Int = call("super", "super123", "/api/v1/summary/network/").getJSONArray("attention")
        .let { list -> (0 until list.length()).sumOf { list.getJSONObject(it).getInt("count") } }

    @Test
    fun navBadges() {
        val a = signedIn("super", "super123")
        val drawer = a.findViewById<NavigationView>(R.id.navigationView).menu
        // The expected title is read from the server at run time rather than fixed.
        val overview = "Обзор (${attentionTotal()})"
        waitUntil { drawer.findItem(R.id.adminOverviewFragment).title == overview }
        waitUntil { drawer.findItem(R.id.adminNormsFragment).title == "Нормы (3)" }

        // No pending corrections left: the rail's Norms label (wide layout) shows no count.
        for (m in listOf(8, 9, 12)) call("admin", "admin123", "/api/v1/norms/corrections/$m/reject/", """{"comment":"нет"}""")
        // A width of 900dp gives the wide layout, where the activity launched next shows a
        // navigation rail instead of the drawer.
        RuntimeEnvironment.setQualifiers("w900dp-h600dp")
        val wide = launch()
        val rail = wide.findViewById<NavigationRailView>(R.id.navigationRail).menu
        val overviewNow = "Обзор (${attentionTotal()})"
        waitUntil { rail.findItem(R.id.adminOverviewFragment).title == overviewNow }
        // With no pending corrections the label carries no count.
        waitUntil { wide.text(R.id.railNormsLabel) == "Нормы" }
    }

    private fun AdminActivity.openSearch() =
        findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_global_search, 0)

    private fun AdminActivity.searchSheet() =
        supportFragmentManager.findFragmentByTag("global_search") as AdminGlobalSearchDialogFragment

    /** Types [query] into the open search sheet and returns the texts it lists once the answers are in. */
    private fun AdminActivity.search(query: String): List<String> {
        // The sheet is a dialog fragment found by its tag, and its view exists only once it has
        // been created.
        waitUntil { supportFragmentManager.findFragmentByTag("global_search")?.view != null }
        val sheet = searchSheet().requireView()
        sheet.findViewById<EditText>(R.id.searchField).setText(query)
        // The main looper's clock is moved on 300 ms, so work delayed after typing gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // The loading text must be gone before the results are read.
        waitUntil { texts(sheet).none { it == getString(R.string.admin_global_search_loading) } }
        return texts(sheet.findViewById<ViewGroup>(R.id.resultsContainer))
    }

    private fun AdminActivity.searchAndTap(query: String, row: String) {
        openSearch()
        search(query)
        val results = searchSheet().requireView().findViewById<ViewGroup>(R.id.resultsContainer)
        (0 until results.childCount).map { results.getChildAt(it) as TextView }.first { it.text == row }.performClick()
        // Tapping a result is expected to close the sheet.
        waitUntil { supportFragmentManager.findFragmentByTag("global_search") == null }
    }

    @Test
    fun globalSearch() {
        val a = signedIn("admin", "admin123")
        a.openSearch()
        // A one-letter query lists nothing.
        assertEquals(emptyList<String>(), a.search("е"))
        // Results come grouped, each group heading followed by its matches.
        assertEquals(
            listOf(
                "Дороги", "Северо-Речная железная дорога", "Участки", "Озёрск — Берёзовый Лог",
                "Станции", "Берёзовый Лог · №230114", "Объекты", "bridge · Мост через р. Сокольку · №М-1",
                "Пользователи", "Громова Анна Сергеевна · Суперадминистратор",
            ),
            a.search("ер"),
        )
        a.searchSheet().dismiss()

        // Checks the destination and one integer argument, then goes back to the overview for the
        // next search.
        fun opened(dest: Int, arg: String, value: Int) {
            waitUntil { a.nav().currentDestination?.id == dest }
            assertEquals(value, a.nav().currentBackStackEntry!!.arguments!!.getInt(arg))
            a.onBackPressedDispatcher.onBackPressed()
            waitUntil { a.nav().currentDestination?.id == R.id.adminOverviewFragment }
        }
        a.searchAndTap("ер", "Северо-Речная железная дорога")
        // A road opens the reference browser with openStationId -1.
        opened(R.id.adminReferenceHostFragment, "openStationId", -1)
        a.searchAndTap("ер", "Берёзовый Лог · №230114")
        opened(R.id.adminReferenceHostFragment, "openStationId", 2)
        a.searchAndTap("Полын", "bridge · Путепровод у Полыни · №М-2")
        opened(R.id.adminReferenceHostFragment, "openStationId", 7)
        a.searchAndTap("ер", "Громова Анна Сергеевна · Суперадминистратор")
        opened(R.id.adminUserHostFragment, "openUserId", 1)
    }

    @Test
    fun offlineCopies() {
        val a = signedIn("admin", "admin123")
        a.awaitSummary("Вся сеть", "Северо-Речная железная дорога", "Степная железная дорога")
        a.findViewById<View>(R.id.btnOpenReference).performClick()
        // Returns null while the reference list isn't on screen, otherwise the first text of each
        // visible row.
        val list = { a.findViewById<RecyclerView>(R.id.list)?.let { l -> (0 until l.childCount).map { texts(l.getChildAt(it)).first() } } }
        waitUntil { list() == listOf("СРЖД", "СтЖД") }

        // From here every request fails, so both screens must fall back to their saved copies.
        AppHarness.server.stop()
        // The banner ends with the copy's time as two-digit hours and minutes.
        val banner = Regex("Нет связи с сервером\\. Показана копия от \\d\\d:\\d\\d")
        a.onBackPressedDispatcher.onBackPressed()
        waitUntil { a.findViewById<TextView>(R.id.cachedBanner)?.takeIf { it.isShown }?.text?.matches(banner) == true }
        // The copy still holds both roads.
        a.awaitSummary("Вся сеть", "Северо-Речная железная дорога", "Степная железная дорога")

        a.findViewById<View>(R.id.btnOpenReference).performClick()
        waitUntil { a.nav().currentDestination?.id == R.id.adminReferenceHostFragment && list() == listOf("СРЖД", "СтЖД") }
        // The reference browser shows the same banner over its own copy.
        waitUntil { a.findViewById<TextView>(R.id.cachedBanner)?.takeIf { it.isShown }?.text?.matches(banner) == true }
    }
}
