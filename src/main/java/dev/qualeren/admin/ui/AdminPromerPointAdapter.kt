/*
 * Fills the rows of a measurement-point list from MeasurementDto items, showing point, picket,
 * value in millimetres, norm verdict, kind, direction and photo count. Rows are matched by id when
 * the list is diffed. A tap on a row passes that row's whole DTO to onRowClick.
 */
package dev.qualeren.admin.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import dev.qualeren.admin.core.CustomDiffCallback
import dev.qualeren.admin.core.MetrologyFormat
import dev.qualeren.admin.data.MeasurementDisplay
import dev.qualeren.admin.data.NormDisplay
import dev.qualeren.admin.databinding.AdminPromerPointItemBinding
import dev.qualeren.admin.remote.MeasurementDto

/**
 * Список точек замера.
 */
class AdminPromerPointAdapter(
    private val onRowClick: (MeasurementDto) -> Unit,
) : ListAdapter<MeasurementDto, AdminPromerPointAdapter.VH>(
    CustomDiffCallback { old, new -> old.id == new.id }
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(
            AdminPromerPointItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(getItem(position), onRowClick)
    }

    class VH(private val binding: AdminPromerPointItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(measurement: MeasurementDto, onRowClick: (MeasurementDto) -> Unit) {
            // A missing point number shows as "точка —".
            binding.pointNumber.text = "точка ${measurement.point ?: "—"}"
            // A null at any step of geolocation, geo_addition or picket gives the dash with a
            // reason instead of an empty field.
            binding.picket.text = measurement.geolocation?.geo_addition?.picket
                ?.let { "пикет $it" } ?: MetrologyFormat.dashWithReason("нет в ответе")

            // When valueMm returns null, the row shows a dash with its reason rather than a
            // number.
            val mm = MeasurementDisplay.valueMm(measurement.value)
            binding.value.text = mm?.let { MetrologyFormat.millimeters(it) }
                ?: MetrologyFormat.dashWithReason("значение не пришло")

            val norm = NormDisplay.lines(measurement.norm_check)
            // The text is the verdict mark followed by the table text, and the colour is taken
            // from the same kind.
            binding.norm.text = NormDisplay.mark(norm.kind) + norm.tableText
            binding.norm.setTextColor(verdictColor(binding.norm, norm.kind))

            binding.kind.text = measurement.type?.type ?: "вид не указан"
            binding.direction.text = MeasurementDisplay.directionLabel(measurement.direction)
            // Missing or zero attachments leave this empty; three attachments give "фото · 3".
            binding.photoCount.text = measurement.attachment?.size?.takeIf { it > 0 }?.let { "фото · $it" }.orEmpty()

            // The listener is set again on every bind, so a recycled holder reports the
            // measurement it now shows.
            binding.root.setOnClickListener { onRowClick(measurement) }
        }
    }
}
