/*
 * Shows a bottom sheet that passes typed text to a view model search after a short pause, then
 * rebuilds a list of plain text rows in five sections from each state the view model emits. Each
 * edit cancels the search Runnable still queued on the shared main-thread handler before posting a
 * new one, so only the last edit in a burst reaches the view model. render clears the container
 * and adds, for each section, a header followed by either a notice or clickable rows. A row click
 * dismisses the sheet first and then navigates, passing an id in a bundle when a specific item is
 * targeted. onDestroyView drops the queued search and the binding, and every helper that touches
 * the binding returns early once it is null.
 */
package dev.qualeren.admin.ui

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dev.qualeren.admin.AdminRoles
import dev.qualeren.admin.R
import dev.qualeren.admin.databinding.AdminGlobalSearchDialogBinding
import dev.qualeren.admin.di.AdminComponent
import dev.qualeren.admin.remote.AdminUserDto
import dev.qualeren.admin.remote.LookupNodeDto
import dev.qualeren.admin.remote.LookupObjectDto
import javax.inject.Inject

/**
 * Global admin search across reference data and users. Input is debounced by 250 ms;
 * results are shown once the query has 2+ chars. Rows dismiss this sheet and navigate to
 * the matching admin screen. Object rows open their station in `AdminReferenceHostFragment`.
 */
class AdminGlobalSearchDialogFragment : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so state updates or clicks that arrive
     * after the view is gone do nothing.
     */
    private var binding: AdminGlobalSearchDialogBinding? = null

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Lazy, so the factory is read only on first use in onViewCreated, after onAttach has injected
     * it.
     */
    private val viewModel: AdminGlobalSearchViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(AdminGlobalSearchViewModel::class.java)
    }

    /**
     * Runs callbacks on the UI thread; pendingSearch keeps the last posted Runnable so a later
     * edit or onDestroyView can cancel it.
     */
    private val searchHandler = Handler(Looper.getMainLooper())
    private var pendingSearch: Runnable? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must run before viewModel is first read, or the lateinit factory is still unset.
        AdminComponent.create(context).inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = AdminGlobalSearchDialogBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return
        b.searchField.addTextChangedListener { text ->
            pendingSearch?.let { searchHandler.removeCallbacks(it) }
            // The text is captured now, at the time of the edit, and a null Editable becomes an
            // empty query.
            val query = text?.toString().orEmpty()
            pendingSearch = Runnable { viewModel.search(query) }
            // Typing "a" then "b" within the delay cancels the "a" search, so only search("ab")
            // runs, once, after the last key.
            searchHandler.postDelayed(pendingSearch!!, 250)
        }
        // Tied to the view lifecycle, so updates stop when the view is destroyed and resume with a
        // fresh view.
        viewModel.state.observe(viewLifecycleOwner) { render(it) }
    }

    private fun render(state: GlobalSearchState) {
        val b = binding ?: return
        // Each state rebuilds the list from scratch, so rows from earlier queries never pile up.
        b.resultsContainer.removeAllViews()

        // A one-char query leaves the container empty, with no headers or notices.
        if (state.query.length < 2) {
            return
        }

        // Roads (railways).
        addSectionHeader(getString(R.string.admin_global_search_roads_title))
        renderLookupGroup(state, state.lookup?.railways) { node ->
            addNodeRow(node) { openReferenceRoot() }
        }

        // Sectors.
        addSectionHeader(getString(R.string.admin_global_search_sectors_title))
        renderLookupGroup(state, state.lookup?.sectors) { node ->
            addNodeRow(node) { openReferenceRoot() }
        }

        // Stations — opens the station detail.
        addSectionHeader(getString(R.string.admin_global_search_stations_title))
        renderLookupGroup(state, state.lookup?.stations) { node ->
            addNodeRow(node) { openStation(node.id) }
        }

        // Objects — opens the parent station; falls back to closing the sheet without a station.
        addSectionHeader(getString(R.string.admin_global_search_objects_title))
        // Handled inline because object rows are a different type; in the later branches
        // state.lookup is smart-cast to non-null, and the failure check comes first.
        when {
            state.lookupFailed -> addNotice(getString(R.string.admin_global_search_failed))
            state.lookup == null -> addNotice(getString(R.string.admin_global_search_loading))
            state.lookup.objects.isEmpty() ->
                addNotice(getString(R.string.admin_global_search_nothing))
            else -> state.lookup.objects.forEach { addObjectRow(it) }
        }

        // Users.
        addSectionHeader(getString(R.string.admin_global_search_users_title))
        // Users have their own failure and loading fields, so this section can fail or still be
        // loading while the lookup sections show results.
        when {
            state.usersFailed -> addNotice(getString(R.string.admin_global_search_failed))
            state.users == null -> addNotice(getString(R.string.admin_global_search_loading))
            state.users.isEmpty() ->
                addNotice(getString(R.string.admin_global_search_nothing))
            else -> state.users.forEach { addUserRow(it) }
        }
    }

    private fun renderLookupGroup(
        state: GlobalSearchState,
        nodes: List<LookupNodeDto>?,
        addRow: (LookupNodeDto) -> Unit,
    ) {
        // The failure notice wins even if lookup holds data; when lookup is present but this group
        // is null, the group shows the empty notice.
        when {
            state.lookupFailed -> addNotice(getString(R.string.admin_global_search_failed))
            state.lookup == null ->
                addNotice(getString(R.string.admin_global_search_loading))
            nodes.isNullOrEmpty() ->
                addNotice(getString(R.string.admin_global_search_nothing))
            else -> nodes.forEach { addRow(it) }
        }
    }

    private fun openReferenceRoot() {
        // The sheet is closed before navigation, so the destination is not left underneath an open
        // dialog.
        dismiss()
        findNavController().navigate(R.id.adminReferenceHostFragment)
    }

    private fun openStation(stationId: Int) {
        dismiss()
        // The station id goes under the key openStationId for the reference host to read.
        findNavController().navigate(
            R.id.adminReferenceHostFragment,
            bundleOf("openStationId" to stationId),
        )
    }

    private fun openUser(userId: Int) {
        dismiss()
        findNavController().navigate(
            R.id.adminUserHostFragment,
            bundleOf("openUserId" to userId),
        )
    }

    private fun addSectionHeader(text: String) {
        val b = binding ?: return
        b.resultsContainer.addView(
            TextView(requireContext()).apply {
                this.text = text
                setTextAppearance(R.style.TextAppearance_Screen_Description)
                setTypeface(typeface, Typeface.BOLD)
                // These padding values are raw pixels, not dp.
                setPadding(0, 24, 0, 8)
            },
        )
    }

    private fun addNotice(text: String) {
        val b = binding ?: return
        b.resultsContainer.addView(
            TextView(requireContext()).apply {
                this.text = text
                setTextAppearance(R.style.TextAppearance_Screen_Description)
                setTextColor(resources.getColor(R.color.color_text_secondary, null))
            },
        )
    }

    private fun addNodeRow(node: LookupNodeDto, onClick: () -> Unit) {
        val b = binding ?: return
        // For example, name "Alpha" and number 12 give "Alpha · №12"; with both null or a blank
        // name and no number, the title becomes "№" plus the node id.
        val title = listOfNotNull(node.name, node.number?.let { "№$it" })
            .joinToString(" · ")
        b.resultsContainer.addView(rowView(title.ifBlank { "№${node.id}" }, onClick))
    }

    private fun addObjectRow(obj: LookupObjectDto) {
        val b = binding ?: return
        val title = listOfNotNull(obj.kind, obj.name, obj.number?.let { "№$it" })
            .joinToString(" · ")
        val stationId = obj.station
        b.resultsContainer.addView(
            rowView(title.ifBlank { "№${obj.id}" }) {
                // An object with no station only closes the sheet.
                if (stationId != null) openStation(stationId) else dismiss()
            },
        )
    }

    private fun addUserRow(user: AdminUserDto) {
        val b = binding ?: return
        // A null or blank full name falls back to the username, and listOfNotNull drops a null
        // role title, so the row text can be the name alone.
        val title = listOfNotNull(
            user.full_name?.takeIf { it.isNotBlank() } ?: user.username,
            AdminRoles.title(user.role),
        ).joinToString(" · ")
        b.resultsContainer.addView(rowView(title) { openUser(user.id) })
    }

    private fun rowView(text: String, onClick: () -> Unit): View {
        return TextView(requireContext()).apply {
            this.text = text
            setTextAppearance(R.style.TextAppearance_Item_Text)
            // Each row is at least as tall as the min_touch_target dimension.
            minHeight = resources.getDimensionPixelSize(R.dimen.min_touch_target)
            gravity = Gravity.CENTER_VERTICAL
            isClickable = true
            isFocusable = true
            val outValue = TypedValue()
            // Resolves the theme's selectable background so rows get the standard press feedback.
            requireContext().theme.resolveAttribute(
                android.R.attr.selectableItemBackground, outValue, true,
            )
            setBackgroundResource(outValue.resourceId)
            setOnClickListener { onClick() }
        }
    }

    override fun onDestroyView() {
        // Without this, a queued search could still fire after the view is gone; the binding is
        // cleared before super so later callbacks see null.
        pendingSearch?.let { searchHandler.removeCallbacks(it) }
        binding = null
        super.onDestroyView()
    }

    companion object {
        fun show(fragmentManager: FragmentManager) {
            // Each call creates a new instance, added under the tag "global_search".
            AdminGlobalSearchDialogFragment().show(fragmentManager, "global_search")
        }
    }
}

/** Calls [onChanged] with the current text whenever the field's text changes. */
private fun EditText.addTextChangedListener(onChanged: (CharSequence?) -> Unit) {
    // Only afterTextChanged forwards to onChanged; the other two callbacks do nothing.
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        override fun afterTextChanged(s: Editable?) {
            onChanged(s)
        }
    })
}
