/*
 * Binds Visit items to RecyclerView rows showing the day, the user link and three grouped counts.
 * For diffing, a row's identity is the pair of userKey and dayKey, so two visits with the same
 * user and day count as the same row. A click on a row passes its bound visit to the constructor's
 * onClick.
 */
package dev.qualeren.admin.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import dev.qualeren.admin.core.CustomDiffCallback
import dev.qualeren.admin.core.MetrologyFormat
import dev.qualeren.admin.data.MeasurementDates
import dev.qualeren.admin.data.Visit
import dev.qualeren.admin.databinding.AdminVisitItemBinding

/** Список визитов: одна строка на пару «пользователь × день». Тап передаёт визит в onClick. */
class AdminVisitAdapter(
    private val onClick: (Visit) -> Unit,
) : ListAdapter<Visit, AdminVisitAdapter.VH>(
    CustomDiffCallback { old, new -> old.userKey == new.userKey && old.dayKey == new.dayKey },
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(AdminVisitItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(getItem(position), onClick)
    }

    class VH(private val binding: AdminVisitItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(visit: Visit, onClick: (Visit) -> Unit) {
            // Needs at least one measurement, because first() throws on an empty list. When
            // formatDayRu returns null, the raw dayKey is shown instead.
            binding.visitDate.text = MeasurementDates.formatDayRu(visit.measurements.first().date)
                ?: visit.dayKey
            bindAuthorLink(binding.visitUser, visit.userLabel, visit.author)
            binding.visitCounts.text =
                "объектов ${MetrologyFormat.thousands(visit.objectsCovered)} · " +
                    "замеров ${MetrologyFormat.thousands(visit.measurements.size)} · " +
                    "снимков ${MetrologyFormat.thousands(visit.photosCount)}"
            // Set again on every bind, so a recycled row reports the visit it now shows.
            binding.root.setOnClickListener { onClick(visit) }
        }
    }
}
