/*
 * Drives the admin users screens end to end under Robolectric. Each test signs in through
 * AppHarness against a local HTTP server that is started before the test and stopped after it,
 * then navigates AdminActivity and checks both the views and the server's stored records. The
 * helpers share one pattern: act on a view, then poll with waitUntil until the asynchronous load
 * or dialog has landed. The tests rely on the seeded data: seven users, user 5 as the account
 * edited on the card and scope screens, and id 8 as the next id given to a created user.
 */
package dev.qualeren.admin.ui

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import dev.qualeren.admin.AdminActivity
import dev.qualeren.admin.nav
import dev.qualeren.admin.AppHarness
import dev.qualeren.admin.AppHarness.texts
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
import org.robolectric.shadows.ShadowDialog

/** Users list, user card, access scope and create user, from AdminActivity against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class UsersJobsTest {

    @Before
    fun start() {
        AppHarness.startServer()
    }

    @After
    fun stop() = AppHarness.stopServer()

    private fun signedIn(username: String, password: String): AdminActivity = AppHarness.signedIn(username, password)

    /** Opens the users screen from the drawer and waits for the whole list. */
    private fun AdminActivity.openUsers(): RecyclerView {
        nav().navigate(R.id.adminUserHostFragment)
        // The screen loads the list on create and again on resume; both must land before a search.
        waitUntil {
            // Seven is the full seeded user list, and childCount > 0 means rows are laid out, so
            // row() and rows() can read them. The progress bar is looked up under the create
            // button's parent, not across the whole activity.
            findViewById<RecyclerView>(R.id.list)?.let { it.adapter?.itemCount == 7 && it.childCount > 0 } == true &&
                !(findViewById<View>(R.id.btnCreate).parent as View).findViewById<View>(R.id.progressBar).isShown
        }
        return findViewById(R.id.list)
    }

    /**
     * Gives one list of texts per laid-out child, in screen order, so it sees only rows currently
     * attached and not everything in the adapter.
     */
    private fun AdminActivity.rows(list: RecyclerView) = (0 until list.childCount).map { texts(list.getChildAt(it)) }

    /** The row of [username], scrolled into view. */
    private fun row(list: RecyclerView, username: String): View {
        // The position is taken from the adapter's data rather than from the laid-out children,
        // because the wanted row may be off screen.
        val at = (list.adapter as AdminUserAdapter).currentList.indexOfFirst { it.username == username }
        list.scrollToPosition(at)
        // Scrolling lays the row out on a later pass, so the view holder is polled for until it
        // exists.
        waitUntil { list.findViewHolderForAdapterPosition(at) != null }
        return list.findViewHolderForAdapterPosition(at)!!.itemView
    }

    private fun AdminActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Runs [action], waits for the message dialog it opens and returns its message, then closes it. */
    private fun dialogAfter(action: () -> Unit): String {
        // The dialog showing before the action is remembered, so the wait below accepts only a
        // dialog the action opened.
        val previous = ShadowDialog.getLatestDialog()
        action()
        // The wait needs a different, showing dialog whose message is not empty, so this helper
        // only suits message dialogs; a dialog with no message view never ends the wait.
        waitUntil { ShadowDialog.getLatestDialog().let { it != null && it !== previous && it.isShowing && !it.findViewById<TextView>(android.R.id.message)?.text.isNullOrEmpty() } }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog is dismissed after its text is read, so the next dialogAfter does not start
        // with it still open.
        return dialog.findViewById<TextView>(android.R.id.message)!!.text.toString().also { dialog.dismiss() }
    }

    /**
     * Reads the server's stored row, so assertions check what was saved rather than what the
     * screen shows; the !! fails the test at once for an unknown id.
     */
    private fun user(id: Int) = AppHarness.server.record("users", id)!!

    @Test
    fun usersList() {
        val activity = signedIn("admin", "admin123")
        val list = activity.openUsers()
        // Row text is the full name, then username · role · status; row() scrolls first, so users
        // beyond the first screen are checked too.
        assertEquals(listOf("Громова Анна Сергеевна", "super · Суперадминистратор · активен"), texts(row(list, "super")))
        assertEquals(listOf("Кузнецов Олег Иванович", "frozen · Замерщик · заморожен"), texts(row(list, "frozen")))

        val search = activity.findViewById<EditText>(R.id.search)
        search.setText("сидоров")
        // Setting the text alone does not search; the IME search action sends it, and the
        // lowercase query still matches the capitalised surname.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Both the adapter and the laid-out children must drop to one, or rows() could still read
        // a stale row.
        waitUntil { list.adapter?.itemCount == 1 && list.childCount == 1 }
        assertEquals(listOf("Сидоров Алексей", "sidorov · Замерщик · активен"), activity.rows(list)[0])

        val tabs = activity.findViewById<TabLayout>(R.id.userSectionTabs)
        tabs.getTabAt(1)!!.select()
        // The matrix is recognised by its assign-roles row label rather than by a row count.
        assertTrue(texts(activity.findViewById(R.id.rolesMatrixContainer)).contains(activity.getString(R.string.admin_roles_matrix_row_assign_roles_label)))
        assertFalse(activity.findViewById<View>(R.id.employeesContainer).isShown)
        // Returns to the list section before the create button is used.
        tabs.getTabAt(0)!!.select()

        activity.findViewById<View>(R.id.btnCreate).performClick()
        // Only the navigation is checked here; createUser covers the form itself.
        waitUntil { activity.nav().currentDestination?.id == R.id.adminCreateUserFragment }

        // From global search: openUserId opens that user's card; an admin gets no role spinner.
        activity.nav().navigate(R.id.adminUserHostFragment, bundleOf("openUserId" to 4))
        // Waiting on the username field confirms that the card for id 4 has loaded, not just the
        // list behind it.
        waitUntil { activity.findViewById<TextView>(R.id.username)?.text.toString() == "petrova" }
        assertEquals("Петрова Мария Викторовна", activity.findViewById<View>(R.id.detailContainer).findViewById<TextView>(R.id.name).text)
        assertFalse(activity.findViewById<View>(R.id.roleSpinner).isShown)
        assertTrue(activity.findViewById<View>(R.id.btnEditContacts).isShown)
    }

    @Test
    fun userCard() {
        // The super account is used because the role change at the end needs the role spinner,
        // which an admin does not get.
        val activity = signedIn("super", "super123")
        // This row is user 5 in the server's records, which the record checks below read.
        row(activity.openUsers(), "sidorov").performClick()
        waitUntil { activity.findViewById<TextView>(R.id.username)?.text.toString() == "sidorov" }
        val card = texts(activity.findViewById(R.id.detailContainer))
        // containsAll ignores order and extra lines, so the card may show more fields without
        // breaking this check.
        assertTrue(card.containsAll(listOf("Сидоров Алексей", "Замерщик", "Роль: Замерщик", "Статус: активен", "+7 900 200-00-05", "Ковыльная")))

        val password = activity.findViewById<EditText>(R.id.newPassword)
        // Four characters gives the too-short string resource; six characters reaches the server,
        // whose reply names the user.
        password.setText("abcd")
        assertEquals(activity.getString(R.string.admin_card_password_too_short), dialogAfter { activity.findViewById<View>(R.id.btnSetPassword).performClick() })
        password.setText("fresh1")
        assertEquals("Пароль пользователя sidorov изменён.", dialogAfter { activity.findViewById<View>(R.id.btnSetPassword).performClick() })
        // The server keeps the password as given, so the stored value can be compared directly.
        assertEquals("fresh1", user(5).get("password").asString)

        activity.findViewById<View>(R.id.btnFreeze).performClick()
        // btnFreeze toggles: the first click freezes and the second unfreezes. Each waits for the
        // status line before reading is_active, so the record is read after the save.
        waitUntil { activity.text(R.id.status) == "Статус: заморожен" }
        assertFalse(user(5).get("is_active").asBoolean)
        activity.findViewById<View>(R.id.btnFreeze).performClick()
        waitUntil { activity.text(R.id.status) == "Статус: активен" }
        assertTrue(user(5).get("is_active").asBoolean)

        // Opens the contacts dialog, fills phone and city and confirms; it does not wait for the
        // result, so each caller waits in its own way.
        fun editContacts(phone: String, city: String) {
            activity.findViewById<View>(R.id.btnEditContacts).performClick()
            waitUntil { ShadowDialog.getLatestDialog()?.findViewById<EditText>(R.id.editPhone) != null }
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            dialog.findViewById<EditText>(R.id.editPhone)!!.setText(phone)
            dialog.findViewById<EditText>(R.id.editCity)!!.setText(city)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        editContacts("+7 900 200-00-55", "")
        // Once the edit dialog has closed, the saved phone can be read from the record.
        waitUntil { !ShadowDialog.getLatestDialog().isShowing }
        assertEquals("+7 900 200-00-55", user(5).get("phone").asString)
        // An empty city is stored as JSON null, not as an empty string.
        assertTrue(user(5).get("city").isJsonNull)

        // Forty digits exceed the 32-character limit. The server's field error reaches the user as
        // a message prefixed with the field's label, and the stored phone is left unchanged.
        assertEquals("Телефон: Убедитесь, что это значение содержит не более 32 символов.", dialogAfter { editContacts("9".repeat(40), "") })
        assertEquals("+7 900 200-00-55", user(5).get("phone").asString)

        // The role goes last: a role change may send its request twice, and a late "Роль изменена" would cover the dialogs above.
        val role = activity.findViewById<Spinner>(R.id.roleSpinner)
        assertTrue(role.isShown)
        // On this card, spinner position 1 is stored as the admin role.
        role.setSelection(1)
        waitUntil { activity.text(R.id.role) == "Роль: Администратор" }
        assertEquals("admin", user(5).get("role").asString)
    }

    @Test
    fun accessScope() {
        // Signed in as admin, unlike the card test, so the scope editor is checked for that role.
        val activity = signedIn("admin", "admin123")
        row(activity.openUsers(), "sidorov").performClick()
        waitUntil { activity.findViewById<TextView>(R.id.username)?.text.toString() == "sidorov" }
        activity.findViewById<View>(R.id.btnAccessScope).performClick()

        // The lookup is scoped to detailContainer because the users list behind the card also uses
        // the id list.
        fun scopeList() = activity.findViewById<View>(R.id.detailContainer).findViewById<RecyclerView>(R.id.list)
        // Gives each laid-out row's label and tick, or an empty list while the scope list is not
        // shown yet.
        fun rows() = scopeList()?.let { list ->
            (0 until list.childCount).map { list.getChildAt(it) }.map {
                it.findViewById<TextView>(R.id.label).text.toString() to it.findViewById<CheckBox>(R.id.checkbox).isChecked
            }
        }.orEmpty()
        /** Waits for the level [title] to show [expected] (label to ticked), as the list diffs after the title. */
        fun level(title: String, vararg expected: Pair<String, Boolean>) {
            // A timeout of the wait is swallowed so that the asserts below report whether the
            // title or the rows differ, instead of a bare timeout.
            runCatching { waitUntil { activity.findViewById<TextView>(R.id.levelTitle)?.text.toString() == title && rows() == expected.toList() } }
            assertEquals(title, activity.findViewById<TextView>(R.id.levelTitle).text.toString())
            assertEquals(expected.toList(), rows())
        }
        // first throws when no laid-out row carries the label.
        fun row(label: String) = scopeList().let { list ->
            (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.label).text == label }
        }

        // The tree goes from roads to a road's sectors to a sector's stations, and each pair gives
        // whether that node is granted in the user's stored scope.
        level("Дороги", "Северо-Речная железная дорога" to false, "Степная железная дорога" to false)
        row("Степная железная дорога").findViewById<View>(R.id.open).performClick()
        level("Степная железная дорога", "Степное — Ковыльная" to true, "Полынь — Солончак" to false)
        row("Полынь — Солончак").findViewById<View>(R.id.open).performClick()
        level("Полынь — Солончак", "Полынь" to true, "Солончак" to false)
        // btnUp goes back one level, and the ticks come back unchanged.
        activity.findViewById<View>(R.id.btnUp).performClick()
        level("Степная железная дорога", "Степное — Ковыльная" to true, "Полынь — Солончак" to false)

        // After this sector is ticked, the record must hold three nodes: the sector and the
        // station granted before, plus this sector. The station inside the new sector is kept
        // rather than merged into it.
        row("Полынь — Солончак").findViewById<View>(R.id.checkbox).performClick()
        waitUntil { user(5).getAsJsonArray("scope").size() == 3 }
        assertEquals(
            setOf("sector:3", "station:7", "sector:4"),
            user(5).getAsJsonArray("scope").map { it.asJsonObject.let { n -> "${n["type"].asString}:${n["id"].asInt}" } }.toSet(),
        )
        // The reloaded ticks match the record: both sectors are now ticked.
        level("Степная железная дорога", "Степное — Ковыльная" to true, "Полынь — Солончак" to true)

        // A save that fails (the server is gone) undoes the toggle: the box shows what is stored.
        AppHarness.server.stop()
        // The failed save opens an error dialog, which dialogAfter waits for and closes before the
        // ticks are checked.
        dialogAfter { row("Степное — Ковыльная").findViewById<View>(R.id.checkbox).performClick() }
        level("Степная железная дорога", "Степное — Ковыльная" to true, "Полынь — Солончак" to true)
    }

    @Test
    fun createUser() {
        val activity = signedIn("super", "super123")
        activity.openUsers()
        activity.findViewById<View>(R.id.btnCreate).performClick()
        // The wait also requires btnSubmit to be enabled, so submit() clicks a live button.
        waitUntil { activity.nav().currentDestination?.id == R.id.adminCreateUserFragment && activity.findViewById<View>(R.id.btnSubmit).isEnabled }
        assertTrue(activity.findViewById<View>(R.id.roleSpinner).isShown)

        // Fills only username and password, then clicks; the other fields keep whatever was set
        // before.
        fun submit(username: String, password: String) {
            activity.findViewById<EditText>(R.id.username).setText(username)
            activity.findViewById<EditText>(R.id.password).setText(password)
            activity.findViewById<View>(R.id.btnSubmit).performClick()
        }
        // An empty username and a four-character password both give the same fill-required string.
        assertEquals(activity.getString(R.string.admin_create_fill_required), dialogAfter { submit("", "secret1") })
        assertEquals(activity.getString(R.string.admin_create_fill_required), dialogAfter { submit("novikov", "1234") })
        // An existing username gets past those checks and is refused with the server's message.
        assertEquals("Пользователь с таким именем уже существует.", dialogAfter { submit("ivanov", "secret1") })

        activity.findViewById<EditText>(R.id.firstName).setText("Илья")
        activity.findViewById<EditText>(R.id.lastName).setText("Новиков")
        // Position 1 here is stored as viewer, while position 1 on the card was admin, so the two
        // spinners list roles in different orders.
        activity.findViewById<Spinner>(R.id.roleSpinner).setSelection(1)
        assertEquals(activity.getString(R.string.admin_users_created), dialogAfter { submit("novikov", "secret1") })
        // After the success dialog, the screen returns to the users list.
        waitUntil { activity.nav().currentDestination?.id == R.id.adminUserHostFragment }
        // The new user takes id 8, the one after the seven seeded users.
        val created = user(8)
        assertEquals(listOf("novikov", "secret1", "viewer", "Илья", "Новиков"), listOf("username", "password", "role", "first_name", "last_name").map { created[it].asString })
        val again = activity.findViewById<RecyclerView>(R.id.list)
        // The reloaded list must reach eight items before the new row can be looked up.
        waitUntil { again.adapter?.itemCount == 8 }
        assertEquals(listOf("Новиков Илья", "novikov · Наблюдатель · активен"), texts(row(again, "novikov")))
    }
}
