/*
 * Exercises the norms moderation screen through AdminActivity. openNorms signs in and opens the
 * screen from the navigation drawer. The helpers read the list through its ListAdapter's
 * currentList rather than its child views, so titles are known even for rows not laid out yet. row
 * scrolls a title into view and waits for its view holder. confirm builds on row to open a row's
 * dialog, fill fields and press the positive button. waitToast then waits for both the toast and
 * the row's disappearance. The admin test checks each decision against the server's records, and
 * the viewer test checks that the action rows are hidden.
 */
package dev.qualeren.admin.ui

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import dev.qualeren.admin.AdminActivity
import dev.qualeren.admin.AppHarness
import dev.qualeren.admin.AppHarness.texts
import dev.qualeren.admin.AppHarness.waitUntil
import dev.qualeren.admin.R
import dev.qualeren.admin.remote.CorrectionItem
import dev.qualeren.admin.remote.NormListItemDto
import dev.qualeren.admin.remote.ProjectProposalItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Norms moderation: corrections, reference and project proposals, with and without edit rights. */
@RunWith(RobolectricTestRunner::class)
class NormsJobTest {

    @Before
    fun start() {
        // Each test gets its own server, started here and stopped after the test.
        AppHarness.startServer()
    }

    @After
    fun stop() = AppHarness.stopServer()

    private fun openNorms(username: String, password: String): AdminActivity {
        val activity = AppHarness.signedIn(username, password)
        // The screen is opened the way a user would, through the drawer menu's item for the norms
        // destination.
        activity.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.adminNormsFragment, 0)
        return activity
    }

    private fun AdminActivity.list() = findViewById<RecyclerView>(R.id.normsList)

    /** Titles of the current list's items, as their rows show them. */
    private fun AdminActivity.rowTitles(): List<String> = (list().adapter as ListAdapter<*, *>).currentList.map {
        // Each of the three tabs fills the list with a different item type. Any item that is
        // neither a correction nor a proposal is cast to NormListItemDto, and a null name becomes
        // an empty title.
        when (it) {
            is CorrectionItem -> it.objectLabel
            is ProjectProposalItem -> "${it.oporaLabel} · ${it.station}"
            else -> (it as NormListItemDto).name.orEmpty()
        }
    }

    /** The row of [title], scrolled into view. */
    private fun AdminActivity.row(title: String): View {
        // The title must first reach the adapter's data before its position can be looked up.
        waitUntil { title in rowTitles() }
        val position = rowTitles().indexOf(title)
        list().scrollToPosition(position)
        // After scrolling, the view holder exists only once a layout pass has run, so this waits
        // for it.
        waitUntil { list().findViewHolderForAdapterPosition(position) != null }
        return list().findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun AdminActivity.tab(position: Int) =
        findViewById<TabLayout>(R.id.normsTabs).let { it.selectTab(it.getTabAt(position)) }

    /** Opens the row's dialog with [button], fills [fields] and confirms; returns the dialog. */
    private fun AdminActivity.confirm(title: String, button: Int, vararg fields: Pair<Int, String>): AlertDialog {
        // The dialog shown before the click is remembered, so the wait below needs a different,
        // showing dialog and won't pick up an earlier one.
        val before = ShadowDialog.getLatestDialog()
        row(title).findViewById<View>(button).performClick()
        waitUntil { ShadowDialog.getLatestDialog().let { it !== before && it.isShowing } }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Fields are found by view id inside the dialog; a missing id fails on the !!.
        fields.forEach { (id, text) -> dialog.findViewById<EditText>(id)!!.setText(text) }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The dialog is returned even if it stayed open, so callers can check validation errors.
        return dialog
    }

    private fun AdminActivity.waitToast(text: String, rowGone: String) {
        // The toast alone isn't enough; the list must also have reloaded without the decided row.
        waitUntil { ShadowToast.getTextOfLatestToast() == text && rowGone !in rowTitles() }
    }

    @Test
    fun adminModeratesCorrectionsAndProposals() {
        val activity = openNorms("admin", "admin123")
        val server = AppHarness.server

        // Corrections: the seed's three pending ones, with their blocks and the actions.
        waitUntil { activity.rowTitles() == listOf("Платформа № 1 · Луговая", "Опора № 7 · Луговая", "Контактный провод № КП-2 · Степное") }
        // The actions are waited on separately, since the row can be laid out before its blocks
        // are filled.
        waitUntil { "Принять" in texts(activity.row("Платформа № 1 · Луговая")) }
        val first = texts(activity.row("Платформа № 1 · Луговая"))
        assertTrue(first.toString(), "Высота платформы" in first && first.any { it.startsWith("Норма замерщика: ") } &&
            first.any { it.startsWith("Петрова") })
        // The reference block takes its verdict's colour: the value breaks the reference norm.
        val reference = activity.row("Платформа № 1 · Луговая").findViewById<TextView>(R.id.referenceBlock)
        // The reference block's text colour is compared with color_danger.
        assertEquals(reference.text.toString(), activity.getColor(R.color.color_danger), reference.currentTextColor)

        // Accept: a blank reason is refused in the dialog; with a reason the limits go to the server.
        var dialog = activity.confirm("Платформа № 1 · Луговая", R.id.btnAccept, R.id.limitUpper to "1115")
        assertTrue(dialog.isShowing)
        assertEquals(activity.getString(R.string.admin_norms_reason_required), dialog.findViewById<TextInputLayout>(R.id.reasonLayout)!!.error)
        // The lower limit comes prefilled with 1080.
        assertEquals("1080", dialog.findViewById<EditText>(R.id.limitLower)!!.text.toString())
        dialog.findViewById<EditText>(R.id.reasonField)!!.setText("По проекту реконструкции")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        activity.waitToast("Норма принята в справочник", "Платформа № 1 · Луговая")
        // The record keeps the prefilled lower limit 1080 and base 1100, and takes the typed upper
        // limit 1115.
        server.record("corrections", 9).let {
            assertEquals("accepted", it["status"].asString)
            assertEquals(listOf(1080.0, 1100.0, 1115.0), listOf("accepted_lower", "accepted_base", "accepted_upper").map { k -> it[k].asDouble })
        }

        activity.confirm("Опора № 7 · Луговая", R.id.btnReject, R.id.reasonField to "Нет согласования")
        activity.waitToast("Норма замерщика отклонена", "Опора № 7 · Луговая")
        assertEquals("rejected", server.record("corrections", 12)["status"].asString)

        // Reference: the whole book, then a search on Enter.
        activity.tab(1)
        // Ten entries are expected before the search, and three after "опор" is searched on Enter.
        waitUntil { activity.list().adapter?.itemCount == 10 }
        activity.findViewById<EditText>(R.id.normsSearch).run { setText("опор"); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        waitUntil { activity.list().adapter?.itemCount == 3 }
        assertEquals("Габарит приближения опоры контактной сети", activity.rowTitles().first())
        activity.findViewById<EditText>(R.id.normsSearch).run { setText("xyz"); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        // A query with no match replaces the list with the empty text.
        waitUntil { activity.findViewById<View>(R.id.normsEmpty).isShown }
        assertEquals(activity.getString(R.string.admin_norms_reference_empty), activity.findViewById<TextView>(R.id.normsEmpty).text)

        // Proposals: same as the confirmed project → the code's hint; then accept and reject.
        activity.tab(2)
        waitUntil { activity.rowTitles() == listOf("Опора № 14 · Озёрск", "Опора № 5 · Ковыльная", "Опора № 21 · Степное") }
        // A height of 6800 matches the already confirmed project, so the server refuses. A second
        // dialog carrying its hint then replaces the first.
        dialog = activity.confirm("Опора № 21 · Степное", R.id.btnProposalAccept, R.id.proposalHeight to "6800", R.id.proposalReason to "Сверено")
        // Waits for a dialog newer than the one confirm returned.
        waitUntil { ShadowDialog.getLatestDialog() !== dialog }
        val message = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()
        assertEquals("Проект опоры уже подтверждён с этими значениями. Проект уже такой — предложение можно только отклонить.", message)
        ShadowDialog.getLatestDialog().dismiss()
        // The refused proposal stays pending.
        assertEquals("pending", server.record("proposals", 5)["status"].asString)

        // The height is typed with a space, "6 950", and the record below holds 6950, while the
        // distance keeps 3150.
        activity.confirm("Опора № 14 · Озёрск", R.id.btnProposalAccept, R.id.proposalHeight to "6 950", R.id.proposalReason to "По паспорту")
        activity.waitToast("Проект опоры принят", "Опора № 14 · Озёрск")
        assertEquals("accepted", server.record("proposals", 1)["status"].asString)
        server.record("objects", 12).let {
            assertEquals(listOf(3150.0, 6950.0), listOf(it["project_distance"].asDouble, it["project_height"].asDouble))
        }
        activity.confirm("Опора № 5 · Ковыльная", R.id.btnProposalReject, R.id.reasonField to "Нет документа")
        activity.waitToast("Предложение проекта отклонено", "Опора № 5 · Ковыльная")
        assertEquals("rejected", server.record("proposals", 2)["status"].asString)

        // The accepted-status chip switches the tab to decided proposals; the one just accepted
        // now appears there.
        activity.findViewById<ChipGroup>(R.id.proposalStatusChips).children
            .first { (it as Chip).text == activity.getString(R.string.admin_proposal_status_accepted) }.performClick()
        waitUntil { activity.rowTitles() == listOf("Опора № 14 · Озёрск", "Опора № 3 · Берёзовый Лог") }
        assertTrue(texts(activity.row("Опора № 14 · Озёрск")).any { it.startsWith("Принято · Лебедев") })
    }

    @Test
    fun viewerSeesNoActions() {
        // Signed in as viewer, every correction and proposal row must have its action row gone.
        val activity = openNorms("viewer", "viewer123")
        waitUntil { activity.rowTitles().size == 3 }
        activity.rowTitles().forEach { assertEquals(View.GONE, activity.row(it).findViewById<View>(R.id.actionsRow).visibility) }
        activity.tab(2)
        waitUntil { activity.rowTitles().size == 3 && activity.rowTitles()[0] == "Опора № 14 · Озёрск" }
        activity.rowTitles().forEach { assertEquals(View.GONE, activity.row(it).findViewById<View>(R.id.proposalActions).visibility) }
    }
}
