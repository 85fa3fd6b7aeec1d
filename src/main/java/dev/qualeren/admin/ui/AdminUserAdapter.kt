/*
 * Shows the list of users for administration. Each row binds a display name and an avatar built by
 * ProfileDisplay, and a details line that joins username, role title and a localized active or
 * frozen status with middle dots. A tap passes the bound user to onClick. Diffing compares ids
 * only.
 */
package dev.qualeren.admin.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import dev.qualeren.admin.AdminRoles
import dev.qualeren.admin.R
import dev.qualeren.admin.core.CustomDiffCallback
import dev.qualeren.admin.data.ProfileDisplay
import dev.qualeren.admin.databinding.AdminUserListItemBinding
import dev.qualeren.admin.remote.AdminUserDto

class AdminUserAdapter(
    private val onClick: (AdminUserDto) -> Unit,
) : ListAdapter<AdminUserDto, AdminUserAdapter.Holder>(
    CustomDiffCallback { a, b -> a.id == b.id },
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(AdminUserListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) =
        holder.bind(getItem(position), onClick)

    class Holder(private val binding: AdminUserListItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(user: AdminUserDto, onClick: (AdminUserDto) -> Unit) {
            val ctx = binding.root.context
            binding.name.text = ProfileDisplay.userName(user)
            binding.avatar.bind(ProfileDisplay.fromUser(user))

            // is_active only chooses between the two string resources, so the status text follows
            // the device language.
            val status = ctx.getString(
                if (user.is_active) R.string.admin_status_active else R.string.admin_status_frozen,
            )
            binding.details.text = "${user.username} · ${AdminRoles.title(user.role)} · $status"

            // Reassigned on each bind so that recycled holders report the user now shown.
            binding.root.setOnClickListener { onClick(user) }
        }
    }
}
