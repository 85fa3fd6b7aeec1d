/*
 * Hosts a list fragment beside a detail navigation graph in a SlidingPaneLayout, with subclasses
 * supplying the list fragment, the graph and its start destination. onViewCreated must run before
 * openDetail because it sets detailNavController, reusing any list or NavHostFragment already
 * restored. openDetail shows an item in the detail pane, and a back callback tied to the view
 * lifecycle unwinds the detail pane, then the sliding pane, then the activity.
 */
package dev.qualeren.admin.core

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions
import androidx.slidingpanelayout.widget.SlidingPaneLayout
import dev.qualeren.admin.R

abstract class ListDetailHostFragment : BaseFragment(R.layout.admin_list_detail_host) {
    private lateinit var slidingPane: SlidingPaneLayout
    protected lateinit var detailNavController: NavController
        private set

    protected abstract fun createListFragment(): Fragment

    protected abstract val detailNavGraphId: Int

    protected abstract val detailStartDestinationId: Int

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        slidingPane =
            view.findViewById(R.id.slidingPane)

        // Only added on a fresh start, because after recreation the fragment manager restores the
        // existing list fragment and adding again would duplicate it.
        if (childFragmentManager.findFragmentById(R.id.listContainer) == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.listContainer, createListFragment())
                .commit()
        }

        val host = childFragmentManager.findFragmentById(R.id.detailContainer) as? NavHostFragment
            ?: run {
                val created = NavHostFragment.create(detailNavGraphId)
                // commitNow attaches the host synchronously, so its navController can be read just
                // below.
                childFragmentManager.beginTransaction()
                    .replace(R.id.detailContainer, created)
                    .setPrimaryNavigationFragment(created)
                    .commitNow()
                created
            }
        detailNavController = host.navController

        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    val detailAtStart =
                        detailNavController.currentDestination?.id == detailStartDestinationId
                    // Order matters: detail history first, then an open pane on a single-pane
                    // layout, then the activity.
                    when {
                        !detailAtStart && detailNavController.previousBackStackEntry != null ->
                            detailNavController.popBackStack()
                        slidingPane.isSlideable && slidingPane.isOpen -> slidingPane.closePane()
                        else -> {
                            // Let the activity handle the back press without re-entering this callback.
                            isEnabled = false
                            requireActivity().onBackPressedDispatcher.onBackPressed()
                            isEnabled = true
                        }
                    }
                }
            },
        )
    }

    protected fun openDetail(bundle: Bundle) {
        val options = navOptions {
            // Popping up to and including the start destination makes each opened item replace the
            // previous one, so back never steps through earlier items.
            popUpTo(detailStartDestinationId) { inclusive = true }
        }
        detailNavController.navigate(detailStartDestinationId, bundle, options)
        if (slidingPane.isSlideable) slidingPane.openPane()
    }
}
