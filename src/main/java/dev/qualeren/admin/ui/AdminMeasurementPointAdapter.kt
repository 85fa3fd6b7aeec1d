/*
 * Shows measurement points as rows of a RecyclerView chronology and passes row taps back to the
 * caller. The ListAdapter diffs submitted lists by point id, builds holders from the chronology
 * item binding, and each holder fills the title, meta and photo lines from one MeasurementPoint.
 */
package dev.qualeren.admin.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import dev.qualeren.admin.core.CustomDiffCallback
import dev.qualeren.admin.data.ServerDates
import dev.qualeren.admin.databinding.AdminObjectChronologyItemBinding

/** Строки хронологии замеров. */
class AdminMeasurementPointAdapter(
    private val onClick: (MeasurementPoint) -> Unit,
) : ListAdapter<MeasurementPoint, AdminMeasurementPointAdapter.VH>(
    CustomDiffCallback({ a, b -> a.id == b.id })
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(AdminObjectChronologyItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: VH, position: Int) =
        holder.bind(getItem(position), onClick)

    class VH(private val binding: AdminObjectChronologyItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(point: MeasurementPoint, onClick: (MeasurementPoint) -> Unit) {
            val kindLabel = point.resolvedKind?.title ?: "объект"
            val objectLabel = point.resolvedObjectId?.let { "$kindLabel №$it" } ?: kindLabel
            // Null parts are dropped before joining, so a point with no resolved kind, id or type
            // title shows only the fallback label.
            binding.title.text = listOfNotNull(objectLabel, point.typeTitle).joinToString(" · ")
            // Blank user names are skipped so the meta line never begins with a stray separator.
            binding.meta.text = listOfNotNull(
                point.userName?.takeIf { it.isNotBlank() },
                ServerDates.formatDateTime(point.date),
            ).joinToString(" · ")
            binding.details.text = if (point.hasPhoto) "есть фото" else "без фото"
            // The listener is set again on every bind because recycled holders show different
            // points.
            binding.root.setOnClickListener { onClick(point) }
        }
    }
}
