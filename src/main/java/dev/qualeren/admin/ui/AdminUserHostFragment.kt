/*
 * Hosts the user list and the user card in the list-detail layout of ListDetailHostFragment,
 * giving it the list fragment, the detail graph and that graph's start destination. openUser
 * passes the id to openDetail under the key "userId". On first creation, the host can jump
 * straight to a card named by the openUserId argument.
 */
package dev.qualeren.admin.ui

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import dev.qualeren.admin.R
import dev.qualeren.admin.core.ListDetailHostFragment

/** Хост списка пользователей и карточки пользователя. */
class AdminUserHostFragment : ListDetailHostFragment() {

    override fun createListFragment(): Fragment = AdminUserListFragment()

    override val detailStartDestinationId: Int = R.id.adminUserCardFragment
    override val detailNavGraphId: Int = R.navigation.admin_user_detail_navigation

    /** Открыть карточку пользователя. */
    fun openUser(userId: Int) = openDetail(bundleOf("userId" to userId))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // При первом создании открываем карточку из аргумента openUserId, если он передан.
        if (savedInstanceState == null) {
            // Missing arguments and a missing key both resolve to -1.
            val deepLinkUserId = arguments?.getInt("openUserId", -1) ?: -1
            // Only ids of 0 or above open a card, so an openUserId of 7 calls openUser(7), while
            // -1 opens nothing.
            if (deepLinkUserId >= 0) openUser(deepLinkUserId)
        }
    }
}
