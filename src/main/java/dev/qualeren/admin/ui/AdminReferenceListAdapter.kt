/*
 * Shows railways, sectors and stations as one mixed list, each row with a title and, for stations
 * only, a subtitle built from the code and an optional region. Rows are identified by rowKey,
 * which prefixes the dto id with a letter for each kind, so equal ids of different kinds stay
 * distinct. The adapter keeps the selected station id; setSelectedStation stores it and redraws
 * every row, and bind highlights only the station whose id matches. A click passes the whole row
 * to onClick.
 */
package dev.qualeren.admin.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import dev.qualeren.admin.R
import dev.qualeren.admin.core.CustomDiffCallback
import dev.qualeren.admin.databinding.AdminReferenceListItemBinding

class AdminReferenceListAdapter(
    private val onClick: (ReferenceListRow) -> Unit,
) : ListAdapter<ReferenceListRow, AdminReferenceListAdapter.Holder>(
    CustomDiffCallback { a, b -> rowKey(a) == rowKey(b) },
) {

    // null means no station is highlighted.
    private var selectedStationId: Int? = null

    fun setSelectedStation(id: Int?) {
        selectedStationId = id
        // Selection is not part of the row data the diff callback compares, so every row is
        // redrawn to update the highlight.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(
            AdminReferenceListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(getItem(position), selectedStationId, onClick)
    }

    internal companion object {
        /**
         * Railway id 5 gives "r5", and Station id 5 gives "t5".
         */
        fun rowKey(row: ReferenceListRow): String = when (row) {
            is ReferenceListRow.Railway -> "r${row.dto.id}"
            is ReferenceListRow.Sector -> "s${row.dto.id}"
            is ReferenceListRow.Station -> "t${row.dto.id}"
        }
    }

    class Holder(private val binding: AdminReferenceListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(
            row: ReferenceListRow,
            selectedStationId: Int?,
            onClick: (ReferenceListRow) -> Unit
        ) {
            // Railways and sectors are never highlighted, and the background is reset on every
            // bind so a recycled view does not keep an old highlight.
            var isSelected = false
            if (row is ReferenceListRow.Railway) {
                // Title falls back from short_name to name to a numbered label.
                binding.rowTitle.text = row.dto.short_name ?: row.dto.name ?: "Дорога №${row.dto.id}"
                binding.rowSubtitle.text = ""
            } else if (row is ReferenceListRow.Sector) {
                binding.rowTitle.text = row.dto.name ?: "Участок №${row.dto.id}"
                binding.rowSubtitle.text = ""
            } else if (row is ReferenceListRow.Station) {
                val ctx = binding.root.context
                binding.rowTitle.text = row.dto.name ?: "Станция №${row.dto.id}"
                // A missing code shows as a dash.
                val code = row.dto.esr_code ?: "—"
                val region = row.dto.region
                binding.rowSubtitle.text = if (region != null) {
                    ctx.getString(R.string.admin_reference_station_meta_with_region, code, region)
                } else {
                    ctx.getString(R.string.admin_reference_station_meta, code)
                }
                // When no station is selected (null), no station row matches.
                isSelected = row.dto.id == selectedStationId
            }
            setSelected(isSelected)
            binding.root.setOnClickListener { onClick(row) }
        }

        private fun setSelected(selected: Boolean) {
            binding.root.setBackgroundColor(
                if (selected) {
                    // The color is resolved without a theme.
                    binding.root.resources.getColor(R.color.color_surface_selected, null)
                } else {
                    android.graphics.Color.TRANSPARENT
                }
            )
        }
    }
}
