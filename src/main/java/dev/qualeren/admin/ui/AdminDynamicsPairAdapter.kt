/*
 * Binds each pair of measurements to one list row: a title line, the two values in millimetres,
 * the signed change and the two days. The list diff treats two pairs as the same item when both
 * the earlier and the later measurement ids match.
 */
package dev.qualeren.admin.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import dev.qualeren.admin.R
import dev.qualeren.admin.core.CustomDiffCallback
import dev.qualeren.admin.core.MetrologyFormat
import dev.qualeren.admin.data.DynamicsPair
import dev.qualeren.admin.data.MeasurementDates
import dev.qualeren.admin.data.MeasurementDisplay
import dev.qualeren.admin.databinding.AdminDynamicsPairItemBinding

class AdminDynamicsPairAdapter(
) : ListAdapter<DynamicsPair, AdminDynamicsPairAdapter.VH>(
    CustomDiffCallback<DynamicsPair> { a, b ->
        a.was.id == b.was.id && a.now.id == b.now.id
    }
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = AdminDynamicsPairItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return VH(binding)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(getItem(position))
    }

    class VH(private val binding: AdminDynamicsPairItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(pair: DynamicsPair) = with(binding) {
            // A null point shows as "—". The three parts are joined with " · ".
            pairTitle.text = listOf(
                "точка ${pair.point ?: "—"}",
                pair.typeTitle,
                MeasurementDisplay.directionLabel(pair.direction)
            ).joinToString(" · ")

            val wasMm = MeasurementDisplay.valueMm(pair.was.value)
            val nowMm = MeasurementDisplay.valueMm(pair.now.value)
            // Both values must convert to millimetres; if either one does not, the row shows a
            // dash with a reason.
            pairWasNow.text = if (wasMm != null && nowMm != null) root.context.getString(
                R.string.admin_dynamics_was_now, wasMm.toString(), nowMm.toString()
            ) else MetrologyFormat.dashWithReason("нет значения")

            // The unit suffix is stripped so only the signed number goes into the template string.
            // A null delta shows as "—".
            pairDelta.text = pair.deltaMm?.let {
                root.context.getString(
                    R.string.admin_dynamics_delta,
                    MetrologyFormat.millimetersSigned(it).removeSuffix(" мм")
                )
            } ?: "—"

            // listOfNotNull drops a date that does not format, so one date shows without an arrow
            // and none gives an empty line.
            pairDates.text = listOfNotNull(
                MeasurementDates.formatDayRu(pair.was.date),
                MeasurementDates.formatDayRu(pair.now.date)
            ).joinToString(" → ")
        }
    }
}
