/*
 * Shows the visits for a chosen period and lets the user open one. When the view is created it
 * adds three checkable period chips and connects the view model's progress, error, truncation,
 * cached-time and visit streams to their views. It then starts a one-month load. Whether the empty
 * view shows depends on both the visit list and the progress flag, so both observers work it out
 * again. A tapped visit is handed to the parent host fragment.
 */
package dev.qualeren.admin.ui

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.chip.Chip
import dev.qualeren.admin.R
import dev.qualeren.admin.core.ViewModelFragment
import dev.qualeren.admin.core.cachedBannerText
import dev.qualeren.admin.core.ensureTouchTarget
import dev.qualeren.admin.core.showError
import dev.qualeren.admin.data.Visit
import dev.qualeren.admin.databinding.AdminRoundsFragmentBinding
import dev.qualeren.admin.di.AdminComponent

/** Список визитов + выбор периода + cached-баннер. */
class AdminRoundsListFragment : ViewModelFragment<AdminRoundsFragmentBinding>(R.layout.admin_rounds_fragment) {

    private val viewModel: AdminRoundsViewModel by viewModel()
    private val adapter = AdminVisitAdapter { onVisitClicked(it) }

    override fun onAttach(context: android.content.Context) {
        super.onAttach(context)
        // Injection runs on attach, before any view callback of this fragment.
        AdminComponent.create(context).inject(this)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = AdminRoundsFragmentBinding.bind(view)
        binding.visitsList.layoutManager = LinearLayoutManager(requireContext())
        binding.visitsList.adapter = adapter

        // ── чипы периода ────────────────────────────────────────────────
        val periods = listOf(
            1 to getString(R.string.admin_rounds_period_month),
            3 to getString(R.string.admin_rounds_period_quarter),
            12 to getString(R.string.admin_rounds_period_year),
        )
        // Each pair holds the months back and the chip label. Only the first chip starts checked,
        // which matches the initial load with monthsBack = 1 below.
        periods.forEachIndexed { idx, (months, label) ->
            binding.periodChips.addView(
                Chip(requireContext()).apply {
                    text = label
                    isCheckable = true
                    isChecked = idx == 0
                    // A tap reloads the list for that chip's period; for example, the quarter chip
                    // calls load(3).
                    setOnClickListener { viewModel.load(months) }
                }.ensureTouchTarget()
            )
        }

        // ── observe ─────────────────────────────────────────────────────
        viewModel.progress.observe(viewLifecycleOwner) {
            binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
            // The list arrives while the load still runs, so the empty state is decided again when it ends.
            binding.emptyView.visibility =
                if (!it && viewModel.visits.value?.isEmpty() == true) View.VISIBLE else View.GONE
        }
        // getContentIfNotHandled runs the block only for content that has not been handled yet.
        viewModel.error.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled { showError(it) }
        }
        viewModel.truncated.observe(viewLifecycleOwner) { truncated ->
            binding.truncatedNotice.visibility = if (truncated) View.VISIBLE else View.GONE
        }
        viewModel.cachedAt.observe(viewLifecycleOwner) { savedAt ->
            if (savedAt == null) {
                binding.cachedBanner.visibility = View.GONE
            } else {
                binding.cachedBanner.visibility = View.VISIBLE
                binding.cachedBanner.text = cachedBannerText(savedAt)
            }
        }
        viewModel.visits.observe(viewLifecycleOwner) { visits ->
            adapter.submitList(visits)
            // An empty list that arrives while progress is true keeps the empty view hidden. The
            // progress observer shows it once the load ends.
            binding.emptyView.visibility =
                if (visits.isEmpty() && viewModel.progress.value != true) View.VISIBLE else View.GONE
        }

        this.binding = binding

        viewModel.load(monthsBack = 1)
    }

    /**
     * The safe cast means a tap does nothing unless the parent is an AdminRoundsHostFragment.
     */
    private fun onVisitClicked(visit: Visit) {
        (parentFragment as? AdminRoundsHostFragment)?.openVisit(visit)
    }
}
