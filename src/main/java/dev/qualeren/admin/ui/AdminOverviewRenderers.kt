/*
 * Renders the Overview screen's state into an AdminOverviewFragmentBinding. Each bind function
 * takes one piece of state and sets the text and visibility of its own views. None of them keeps
 * state, so they can be called repeatedly and in any order as new values arrive. Missing numbers
 * show as a dash through the private number helper. Labels come from the fragment's string
 * resources, apart from one fixed summary notice.
 */
package dev.qualeren.admin.ui

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import dev.qualeren.admin.R
import dev.qualeren.admin.core.cachedBannerText
import dev.qualeren.admin.core.showError
import dev.qualeren.admin.data.ProfileDisplay
import dev.qualeren.admin.data.ReferenceCounts
import dev.qualeren.admin.databinding.AdminOverviewFragmentBinding
import dev.qualeren.admin.remote.AdminUserDto

// Отрисовка состояний экрана «Обзор» из данных AdminOverviewViewModel.

private fun number(value: Int?): String = value?.toString() ?: "—"

internal fun AdminOverviewFragment.onError(error: Throwable) = showError(error)

internal fun bindCurrentUser(binding: AdminOverviewFragmentBinding, user: AdminUserDto?) {
    binding.currentUser.isVisible = user != null
    if (user != null) {
        // listOfNotNull drops any null part, and role_title falls back to the raw role, so a user
        // with a name and only a role shows as "name · role".
        binding.currentUser.text = listOfNotNull(ProfileDisplay.userName(user), user.role_title ?: user.role).joinToString(" · ")
    }
}

internal fun bindCounts(binding: AdminOverviewFragmentBinding, counts: ReferenceCounts, fragment: Fragment) {
    // Counts always appear in railways / sectors / stations order, and a null shows as a dash: 3,
    // null and 12 render as "…: 3 / — / 12".
    binding.requisitesLine.text = fragment.getString(R.string.admin_overview_requisites) +
        ": " + number(counts.railways) + " / " + number(counts.sectors) + " / " + number(counts.stations)
}

internal fun bindTiles(binding: AdminOverviewFragmentBinding, tiles: OverviewTiles, fragment: Fragment) {
    binding.tileObjects.tileValue.text = number(tiles.objectsUnderControl)
    binding.tilePeriod.tileValue.text = number(tiles.measurementsInPeriod)
    binding.tileVisits.tileValue.text = number(tiles.visitsThisMonth)
    // The notice text is set even when the list is empty; only visibility decides whether it
    // shows.
    binding.objectsFailedNotice.isVisible = tiles.objectsFailedKinds.isNotEmpty()
    binding.objectsFailedNotice.text = fragment.getString(R.string.admin_overview_objects_failed) +
        " (" + tiles.objectsFailedKinds.joinToString() + ")"
}

internal fun bindSummaryScope(binding: AdminOverviewFragmentBinding, scope: SummaryScope, fragment: Fragment) {
    val network = fragment.getString(R.string.admin_overview_summary_breadcrumb_network)
    // The breadcrumb grows one segment per level: Network shows only the network label, and Sector
    // shows network › road › sector.
    binding.summaryBreadcrumb.text = when (scope) {
        is SummaryScope.Network -> network
        is SummaryScope.Road -> "$network › ${scope.name}"
        is SummaryScope.Sector -> "$network › ${scope.roadName} › ${scope.name}"
    }
    // The up button is hidden only at network level, the top of the hierarchy.
    binding.btnSummaryUp.isVisible = scope !is SummaryScope.Network
}

internal fun bindCachedAt(binding: AdminOverviewFragmentBinding, savedAtMillis: Long?, fragment: Fragment) {
    binding.cachedBanner.isVisible = savedAtMillis != null
    if (savedAtMillis != null) binding.cachedBanner.text = fragment.cachedBannerText(savedAtMillis)
}

internal fun bindSummaryState(binding: AdminOverviewFragmentBinding, state: OverviewSummaryState?, fragment: Fragment) {
    // The RecyclerView's adapter must already be an AdminSummaryRowAdapter, or this cast throws.
    // Every non-Ready state clears the rows by submitting an empty list.
    val ready = state as? OverviewSummaryState.Ready
    (binding.summaryRows.adapter as AdminSummaryRowAdapter).submitList(ready?.rows.orEmpty())
    // A null state shows neither rows nor a notice. A Ready state with no rows shows the empty
    // notice instead of a blank list.
    val notice = when (state) {
        null -> null
        is OverviewSummaryState.Ready -> if (state.rows.isEmpty()) fragment.getString(R.string.admin_overview_summary_empty) else null
        is OverviewSummaryState.Failed -> fragment.getString(R.string.admin_overview_summary_failed) + " " + state.message
        OverviewSummaryState.NotYetOnServer -> "Сводка ещё не собирается на сервере."
        OverviewSummaryState.TimedOut -> fragment.getString(R.string.admin_overview_summary_timedout)
    }
    binding.summaryBlockedNotice.isVisible = notice != null
    binding.summaryBlockedNotice.text = notice
    // Entries with a null or zero count are dropped before anything is listed.
    val attention = ready?.attention.orEmpty().filter { (it.count ?: 0) > 0 }
    // At most three names are shown, and the ellipsis depends on count rather than on how many
    // names came back: count 5 with names A, B, C, D gives "• code (5): A, B, C …".
    val lines = listOfNotNull(ready?.coverageCaption) + attention.map { entry ->
        "• ${entry.code} (${entry.count}): " + entry.names.orEmpty().take(3).joinToString() + if ((entry.count ?: 0) > 3) " …" else ""
    }
    binding.attentionBlock.isVisible = lines.isNotEmpty()
    // The attention header is added only when at least one entry survives the filter. It then sits
    // above the coverage caption too, so a caption on its own shows without a header.
    binding.attentionBlock.text = (if (attention.isEmpty()) lines else
        listOf(fragment.getString(R.string.admin_overview_summary_attention) + ":") + lines).joinToString("\n")
}
