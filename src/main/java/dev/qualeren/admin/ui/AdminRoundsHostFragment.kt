/*
 * Supplies the list/detail host with the rounds list fragment and the detail graph with its start
 * destination, and opens a visit's detail by passing its user and day in a bundle.
 */
package dev.qualeren.admin.ui

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import dev.qualeren.admin.R
import dev.qualeren.admin.core.ListDetailHostFragment
import dev.qualeren.admin.data.Visit

class AdminRoundsHostFragment : ListDetailHostFragment() {

    override val detailStartDestinationId: Int
        get() = R.id.adminVisitDetailFragment

    override val detailNavGraphId: Int
        get() = R.navigation.admin_rounds_detail_navigation

    override fun createListFragment(): Fragment = AdminRoundsListFragment()

    fun openVisit(visit: Visit) {
        // A user key that does not parse as an integer is passed as -1.
        openDetail(
            bundleOf(
                "userId" to (visit.userKey.toIntOrNull() ?: -1),
                "userLabel" to visit.userLabel,
                "dayKey" to visit.dayKey,
            ),
        )
    }
}
