/*
 * Shows one level of an access tree as rows, each with a label, a grant checkbox and an open
 * button. The adapter only forwards taps: the owner passes in onToggle and onOpen, decides what
 * each does, and then submits a new list. Rows are matched across lists by key alone.
 */
package dev.qualeren.admin.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import dev.qualeren.admin.core.CustomDiffCallback
import dev.qualeren.admin.databinding.AdminAccessScopeItemBinding
import dev.qualeren.admin.remote.AccessTreeNodeDto

internal class AdminAccessScopeAdapter(
    private val onToggle: (AccessTreeNodeDto) -> Unit,
    private val onOpen: (AccessTreeNodeDto) -> Unit
) : ListAdapter<AccessTreeNodeDto, AdminAccessScopeAdapter.Holder>(
    CustomDiffCallback { a, b -> a.key == b.key }
) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): Holder {
        val binding = AdminAccessScopeItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return Holder(binding)
    }

    override fun onBindViewHolder(
        holder: Holder,
        position: Int
    ) {
        // The callbacks are handed over on each bind, so a recycled Holder's listeners capture the
        // node at its current position.
        holder.bind(
            getItem(position),
            onToggle = onToggle,
            onOpen = onOpen
        )
    }

    class Holder(private val binding: AdminAccessScopeItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(
            node: AccessTreeNodeDto,
            onToggle: (AccessTreeNodeDto) -> Unit,
            onOpen: (AccessTreeNodeDto) -> Unit
        ) = with(binding) {
            label.text = node.label
            checkbox.isChecked = node.granted
            // A tap puts the box back to the node from this bind and asks for the toggle, so the
            // box shows only the re-marked rows, also when a failed save leaves them unchanged.
            checkbox.setOnClickListener {
                checkbox.isChecked = node.granted
                onToggle(node)
            }
            // INVISIBLE rather than GONE keeps the button's space in the row for leaf nodes.
            open.visibility = if (node.has_children) View.VISIBLE else View.INVISIBLE
            // has_children is checked again here, so a leaf row never calls onOpen.
            open.setOnClickListener { if (node.has_children) onOpen(node) }
        }
    }
}
