/*
 * Lets the user browse one user's access tree level by level and toggle grants. List taps and the
 * up button go to the view model together with the user id from the arguments. The observed values
 * then drive the progress bar, the errors, the level title, the rows and the empty view. All
 * observers are attached before openRoot, so the first level's state reaches the screen.
 */
package dev.qualeren.admin.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import dev.qualeren.admin.R
import dev.qualeren.admin.core.ViewModelFragment
import dev.qualeren.admin.core.showError
import dev.qualeren.admin.databinding.AdminAccessScopeFragmentBinding
import dev.qualeren.admin.di.AdminComponent

class AdminAccessScopeFragment :
    ViewModelFragment<AdminAccessScopeFragmentBinding>(R.layout.admin_access_scope_fragment) {

    private val viewModel: AdminAccessScopeViewModel by viewModel()

    /**
     * This is -1 only when there are no arguments; if arguments exist without "userId", getInt
     * gives 0.
     */
    private val userId: Int
        get() = arguments?.getInt("userId") ?: -1

    /**
     * The lambdas read viewModel only when a row is tapped, which happens after the view exists.
     */
    private val adapter = AdminAccessScopeAdapter(
        onToggle = { node -> viewModel.toggle(userId, node) },
        onOpen = { node -> viewModel.openChild(userId, node.key) }
    )

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs here, before onViewCreated first reads viewModel.
        AdminComponent.create(context).inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = AdminAccessScopeFragmentBinding.bind(view)

        binding.list.layoutManager = LinearLayoutManager(requireContext())
        binding.list.adapter = adapter

        viewModel.progress.observe(viewLifecycleOwner) { binding.progressBar.isVisible = it }
        viewModel.error.observe(viewLifecycleOwner) { error ->
            error.getContentIfNotHandled { message ->
                showError(message)
            }
        }
        viewModel.title.observe(viewLifecycleOwner) { binding.levelTitle.text = it }

        viewModel.nodes.observe(viewLifecycleOwner) { nodes ->
            adapter.submitList(nodes)
            // An empty level shows emptyView in place of the rows.
            binding.emptyView.isVisible = nodes.isEmpty()
        }

        binding.btnUp.setOnClickListener { viewModel.goUp(userId) }

        this.binding = binding
        // This runs on each view creation, including when the view is recreated.
        viewModel.openRoot(userId)
    }
}
