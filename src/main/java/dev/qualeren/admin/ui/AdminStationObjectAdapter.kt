/*
 * Renders station object rows as clickable RecyclerView items. The diff matches two rows only when
 * both their kind and their dto id agree, so the same id under two kinds stays two separate rows.
 * Holder.bind fills the title, kind and track texts and attaches the click callback.
 */
package dev.qualeren.admin.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import dev.qualeren.admin.core.CustomDiffCallback
import dev.qualeren.admin.data.StationObjectRow
import dev.qualeren.admin.databinding.AdminStationObjectItemBinding

/**
 * Объекты станции с типом узла из StationObjectRow.kind.
 */
class AdminStationObjectAdapter(
    private val onClick: (StationObjectRow) -> Unit,
) : ListAdapter<StationObjectRow, AdminStationObjectAdapter.Holder>(
    CustomDiffCallback { a, b -> a.kind == b.kind && a.dto.id == b.dto.id }
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(AdminStationObjectItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) =
        holder.bind(getItem(position), onClick)

    class Holder(private val binding: AdminStationObjectItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(row: StationObjectRow, onClick: (StationObjectRow) -> Unit) {
            // A non-blank number gives the kind title, then "№", a space and the number. Otherwise
            // the id follows "№" with no space, so id 7 gives the kind title followed by "№7".
            binding.objectTitle.text = row.dto.number?.takeIf { it.isNotBlank() }
                ?.let { "${row.kind.title} № $it" }
                ?: "${row.kind.title} №${row.dto.id}"
            binding.objectKindText.text = row.kind.title
            // A null track number leaves this text empty instead of showing a placeholder.
            binding.objectTrack.text = row.dto.track_number?.let { "путь $it" }.orEmpty()
            binding.root.setOnClickListener { onClick(row) }
        }
    }
}
