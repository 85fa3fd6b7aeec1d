/*
 * Shows an admin user list that is driven by a view model and has a search box, a create button
 * and two tabs. View creation binds the layout, attaches the adapter and observes progress, error,
 * users and cachedAt to update the progress bar, error display, list, empty view and cached
 * banner. Loading starts with no query, and each search submission or resume reloads with the
 * search text. Tapping a user asks the parent host to open it.
 */
package dev.qualeren.admin.ui

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import dev.qualeren.admin.R
import dev.qualeren.admin.core.ViewModelFragment
import dev.qualeren.admin.core.cachedBannerText
import dev.qualeren.admin.core.rootNavController
import dev.qualeren.admin.core.showError
import dev.qualeren.admin.databinding.AdminUserListFragmentBinding
import dev.qualeren.admin.di.AdminComponent
import com.google.android.material.tabs.TabLayout

class AdminUserListFragment : ViewModelFragment<AdminUserListFragmentBinding>(R.layout.admin_user_list_fragment) {

    private val viewModel: AdminUserListViewModel by viewModel()

    /**
     * Clicks reach the host only when the parent fragment is an AdminUserHostFragment; under any
     * other parent the tap does nothing.
     */
    private val adapter = AdminUserAdapter { user ->
        (parentFragment as? AdminUserHostFragment)?.openUser(user.id)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        AdminComponent.create(context).inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = AdminUserListFragmentBinding.bind(view)
        binding.list.layoutManager = LinearLayoutManager(requireContext())
        binding.list.adapter = adapter

        viewModel.progress.observe(viewLifecycleOwner) { binding.progressBar.isVisible = it }
        viewModel.error.observe(viewLifecycleOwner) { evt ->
            evt.getContentIfNotHandled { showError(it) }
        }
        viewModel.users.observe(viewLifecycleOwner) { list ->
            adapter.submitList(list)
            binding.emptyView.isVisible = list.isEmpty()
        }
        viewModel.cachedAt.observe(viewLifecycleOwner) { ts ->
            if (ts == null) {
                binding.cachedBanner.isVisible = false
            } else {
                binding.cachedBanner.isVisible = true
                binding.cachedBanner.text = cachedBannerText(ts)
            }
        }
        binding.search.setOnEditorActionListener { _, id, event ->
            val consumed = id == EditorInfo.IME_ACTION_SEARCH ||
                (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
            if (consumed) viewModel.load(binding.search.text?.toString())
            consumed
        }
        binding.btnCreate.setOnClickListener {
            rootNavController().navigate(R.id.adminCreateUserFragment)
        }
        binding.userSectionTabs.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Only position 1 shows the roles matrix; position 0 (or any other) shows the
                    // employees container and hides the roles matrix.
                    val rolesTab = tab.position == 1
                    binding.employeesContainer.isVisible = !rolesTab
                    binding.rolesMatrixContainer.isVisible = rolesTab
                }
                override fun onTabUnselected(tab: TabLayout.Tab) = Unit
                override fun onTabReselected(tab: TabLayout.Tab) = Unit
            },
        )
        // onResume reads this field with safe calls, so it must be set before resume.
        this.binding = binding
        viewModel.load()
    }

    override fun onResume() {
        super.onResume()
        // Reload using the current search text
        viewModel.load(binding?.search?.text?.toString())
    }
}
