/*
 * Renders a station's measurements as clickable RecyclerView rows. The ListAdapter diff treats two
 * items as the same row when their ids match. onCreateViewHolder inflates the row binding, and
 * onBindViewHolder passes the current item and the shared click callback to VH.bind, which fills
 * the title, the point-and-kind line, the value and the age.
 */
package dev.qualeren.admin.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import dev.qualeren.admin.core.CustomDiffCallback
import dev.qualeren.admin.core.MetrologyFormat
import dev.qualeren.admin.data.MeasurementDates
import dev.qualeren.admin.data.MeasurementDisplay
import dev.qualeren.admin.databinding.AdminStationMeasurementItemBinding
import dev.qualeren.admin.remote.MeasurementDto

/**
 * Измерения станции: объект, точка и вид, значение в миллиметрах
 * и возраст измерения в сутках.
 */
class AdminStationMeasurementAdapter(
    private val onClick: (MeasurementDto) -> Unit,
) : ListAdapter<MeasurementDto, AdminStationMeasurementAdapter.VH>(
    CustomDiffCallback { a, b -> a.id == b.id }
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(
            AdminStationMeasurementItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )

    override fun onBindViewHolder(holder: VH, position: Int) =
        holder.bind(getItem(position), onClick)

    class VH(
        private val binding: AdminStationMeasurementItemBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(measurement: MeasurementDto, onClick: (MeasurementDto) -> Unit) {
            // The label falls back from a non-blank object number to the object name, then to "№"
            // plus the id. A blank number with a null name and id 12 gives "№12", and a missing
            // object gives "№—".
            val objectLabel = measurement.`object`?.number?.takeIf { it.isNotBlank() }
                ?: measurement.`object`?.name
                ?: "№${measurement.`object`?.id ?: "—"}"
            binding.objectTitle.text = objectLabel
            binding.kindText.text =
                "точка ${measurement.point ?: "—"} · ${measurement.type?.type ?: "вид не указан"}"

            val mm = MeasurementDisplay.valueMm(measurement.value)
            // A null from valueMm and a null from millimeters both end in the same "no value"
            // dash.
            binding.value.text = if (mm != null) {
                MetrologyFormat.millimeters(mm)
                    ?: MetrologyFormat.dashWithReason("нет значения")
            } else {
                MetrologyFormat.dashWithReason("нет значения")
            }
            binding.age.text = MeasurementDates.ageDays(measurement.date)?.let { "$it сут." }
                ?: MetrologyFormat.dashWithReason("дата не распознана")

            binding.root.setOnClickListener { onClick(measurement) }
        }
    }
}
