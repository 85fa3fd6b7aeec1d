/*
 * Shows an object's measurements as clickable rows with a title, date, author and photo and note
 * counts. The adapter passes the onClick given at construction to each holder on every bind, so a
 * tap reports the bound measurement.
 */
package dev.qualeren.admin.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import dev.qualeren.admin.core.CustomDiffCallback
import dev.qualeren.admin.databinding.AdminObjectChronologyItemBinding
import dev.qualeren.admin.remote.MeasurementDto

/**
 * The diff lambda compares measurements by id alone.
 */
class AdminObjectChronologyAdapter(
    private val onClick: (MeasurementDto) -> Unit,
) : ListAdapter<MeasurementDto, AdminObjectChronologyAdapter.VH>(
    CustomDiffCallback { old, new -> old.id == new.id }
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(AdminObjectChronologyItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: VH, position: Int) = holder.bind(getItem(position), onClick)

    class VH(
        private val binding: AdminObjectChronologyItemBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(measurement: MeasurementDto, onClick: (MeasurementDto) -> Unit) {
            binding.title.text = "Промер · точка ${measurement.point ?: "—"} · ${measurement.type?.type ?: "вид не указан"}"
            binding.meta.text = measurement.date.orEmpty()
            bindAuthorLink(binding.author, measurement)
            val photos = measurement.attachment?.size ?: 0
            // Note entries whose note field is null are not counted.
            val notes = measurement.note?.count { it.note != null } ?: 0
            // Zero counts are dropped. A measurement with no photos and no notes gets empty
            // details text, and one with 2 photos and 1 note reads both counts joined by a dot.
            binding.details.text = listOfNotNull(
                photos.takeIf { it > 0 }?.let { "снимков · $it" },
                notes.takeIf { it > 0 }?.let { "заметок · $it" },
            ).joinToString(" · ")
            // The listener is replaced on each bind, so a recycled row reports its current
            // measurement.
            binding.root.setOnClickListener { onClick(measurement) }
        }
    }
}
