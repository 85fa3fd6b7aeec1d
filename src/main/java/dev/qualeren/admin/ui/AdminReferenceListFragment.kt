/*
 * Shows a drill-down list of railways, sectors and stations with a breadcrumb, a cached-data
 * banner, progress, empty and error states, and a debounced search box. The view model's LiveData
 * streams (progress, rows, error, cachedAt, level) drive every view state, while row clicks, the
 * up button, retry and search call back into it. A station click goes to the parent host fragment
 * instead of the view model. Observers and listeners are set up before loadRoot runs at the end of
 * onViewCreated, and any queued search is cancelled in onDestroyView.
 */
package dev.qualeren.admin.ui

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import dev.qualeren.admin.R
import dev.qualeren.admin.core.ViewModelFragment
import dev.qualeren.admin.core.cachedBannerText
import dev.qualeren.admin.core.event
import dev.qualeren.admin.core.showError
import dev.qualeren.admin.databinding.AdminReferenceListFragmentBinding
import dev.qualeren.admin.di.AdminComponent

/** Иерархический список «дорога → участок → станция» + поиск + breadcrumb. */
class AdminReferenceListFragment : ViewModelFragment<AdminReferenceListFragmentBinding>(R.layout.admin_reference_list_fragment) {

    private val viewModel: AdminReferenceListViewModel by viewModel()
    /**
     * Created once per fragment instance, so the same adapter is reattached if the view is
     * recreated; row clicks go to onRowClicked.
     */
    private val adapter = AdminReferenceListAdapter(::onRowClicked)
    private val searchHandler = Handler(Looper.getMainLooper())
    /**
     * Holds the most recently posted search so the next keystroke, or destruction of the view, can
     * remove it before it runs.
     */
    private var pendingSearch: Runnable? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection happens here so dependencies are in place before onViewCreated uses the view
        // model.
        AdminComponent.create(context).inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutBinding = AdminReferenceListFragmentBinding.bind(view)
        layoutBinding.list.layoutManager = LinearLayoutManager(requireContext())
        layoutBinding.list.adapter = adapter

        viewModel.progress.observe(viewLifecycleOwner) { inProgress ->
            layoutBinding.progressBar.isVisible = inProgress
            // The list arrives while the load still runs, so the empty state is decided again when it ends.
            layoutBinding.emptyView.isVisible = !inProgress && viewModel.rows.value?.isEmpty() == true
        }
        viewModel.error.event(viewLifecycleOwner) {
            layoutBinding.errorView.isVisible = true
            showError(it)
        }
        viewModel.rows.observe(viewLifecycleOwner) { rows ->
            adapter.submitList(rows)
            // A null progress value counts as not loading. Example: if an empty list arrives while
            // progress is true, the empty view stays hidden until the progress observer sees
            // false.
            val showEmpty = rows.isEmpty() && viewModel.progress.value != true
            layoutBinding.emptyView.isVisible = showEmpty
            // Успешный ответ очищает любое прежнее сообщение об ошибке.
            layoutBinding.errorView.isVisible = false
        }
        viewModel.cachedAt.observe(viewLifecycleOwner) { cachedAtMillis ->
            if (cachedAtMillis == null) {
                layoutBinding.cachedBanner.isVisible = false
            } else {
                layoutBinding.cachedBanner.isVisible = true
                layoutBinding.cachedBanner.text = cachedBannerText(cachedAtMillis)
            }
        }
        viewModel.level.observe(viewLifecycleOwner) { level ->
            when (level) {
                is ReferenceLevel.Root -> layoutBinding.breadcrumbRow.isVisible = false
                is ReferenceLevel.InRailway -> {
                    layoutBinding.breadcrumbRow.isVisible = true
                    layoutBinding.breadcrumb.text = level.name
                }
                is ReferenceLevel.InSector -> {
                    layoutBinding.breadcrumbRow.isVisible = true
                    // In a sector, the breadcrumb joins both names with "›", for example "Railway
                    // › Sector".
                    layoutBinding.breadcrumb.text = "${level.railwayName} › ${level.sectorName}"
                }
            }
        }

        layoutBinding.btnUp.setOnClickListener { viewModel.goUp() }
        // Retry repeats the search with the current field text, or with an empty string if there
        // is none.
        layoutBinding.btnRetry.setOnClickListener { viewModel.search(layoutBinding.search.text?.toString().orEmpty()) }

        // Returns pressedEnter, so only the search action or an Enter key-down is consumed; other
        // keys keep their default handling.
        layoutBinding.search.setOnEditorActionListener { _, actionId, event ->
            val pressedEnter = actionId == EditorInfo.IME_ACTION_SEARCH ||
                (event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
            if (pressedEnter) {
                viewModel.search(layoutBinding.search.text?.toString().orEmpty())
            }
            pressedEnter
        }
        // Поиск с дебаунсом 250 мс — чтобы не слать запрос на каждый ввод символа.
        layoutBinding.search.addTextChangedListener { text ->
            pendingSearch?.let(searchHandler::removeCallbacks)
            // The text is captured now. If "a" and then "ab" are typed within 250 ms, the "a"
            // runnable is removed and only "ab" is searched, 250 ms after the last change.
            val query = text?.toString().orEmpty()
            val runnable = Runnable { viewModel.search(query) }
            pendingSearch = runnable
            searchHandler.postDelayed(runnable, 250)
        }

        // Assigned after all observers and listeners are set, and before the initial load starts.
        binding = layoutBinding
        viewModel.loadRoot()
    }

    private fun onRowClicked(row: ReferenceListRow) {
        when (row) {
            is ReferenceListRow.Railway -> viewModel.openRailway(row.dto)
            is ReferenceListRow.Sector -> viewModel.openSector(row.dto)
            is ReferenceListRow.Station -> {
                // Safe cast: if the parent is not that host fragment, a station click does
                // nothing.
                val host = parentFragment as? AdminReferenceHostFragment
                host?.openStation(row.dto.id)
            }
        }
    }

    override fun onDestroyView() {
        // Removes a queued search so it cannot call the view model after the view is gone.
        pendingSearch?.let(searchHandler::removeCallbacks)
        super.onDestroyView()
    }
}

/** Вызывает [onChanged] с новым текстом после каждого изменения поля. */
private fun EditText.addTextChangedListener(onChanged: (CharSequence?) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        override fun afterTextChanged(s: Editable?) {
            // Only afterTextChanged forwards the text; the other two callbacks do nothing.
            onChanged(s)
        }
    })
}
