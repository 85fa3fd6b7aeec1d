/*
 * Renders a visit's measurements as clickable RecyclerView rows, with diffing matched by
 * measurement id. Each row's title joins the point, the type and the value in millimeters. Its
 * meta line joins direction, time, photo count and a current marker. Taps pass the row's
 * measurement id to the callback given at construction. currentId is read only while binding, so a
 * new value shows only on rows that bind again.
 */
package dev.qualeren.admin.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import dev.qualeren.admin.core.CustomDiffCallback
import dev.qualeren.admin.core.MetrologyFormat
import dev.qualeren.admin.data.MeasurementDisplay
import dev.qualeren.admin.data.ServerDates
import dev.qualeren.admin.databinding.AdminVisitRowItemBinding
import dev.qualeren.admin.remote.MeasurementDto

/**
 * One measurement row of a visit. [currentId] marks the current measurement.
 */
class AdminVisitRowAdapter(
    private val onClick: (measurementId: Int) -> Unit,
) : ListAdapter<MeasurementDto, AdminVisitRowAdapter.VH>(
    CustomDiffCallback { o, n -> o.id == n.id },
) {

    /** Id of the current measurement, -1 for none. */
    var currentId: Int = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VH(
            AdminVisitRowItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false,
            ),
        )

    // A row is marked current when its id equals currentId, so with the default -1 normally no row
    // is marked.
    override fun onBindViewHolder(holder: VH, position: Int) =
        holder.bind(getItem(position), getItem(position).id == currentId, onClick)

    class VH(private val b: AdminVisitRowItemBinding) : RecyclerView.ViewHolder(b.root) {
        fun bind(m: MeasurementDto, current: Boolean, onClick: (Int) -> Unit) {
            // When valueMm yields null for the raw value, the row shows a dash instead of a
            // number.
            val mm = MeasurementDisplay.valueMm(m.value)
                ?.let { MetrologyFormat.millimeters(it) } ?: "—"
            val mark = if (current) "▶ " else ""
            b.rowTitle.text = "${mark}точка ${m.point ?: "—"} · " +
                "${m.type?.type ?: "вид не указан"} · $mm"

            // listOfNotNull drops the missing parts, so no empty separators appear; an attachment
            // list of size 0 maps to null rather than "фото 0".
            val meta = listOfNotNull(
                MeasurementDisplay.directionLabel(m.direction),
                ServerDates.formatTime(m.date),
                m.attachment?.size?.let { if (it > 0) "фото $it" else null },
                if (current) "этот замер" else null,
            ).joinToString(" · ")
            b.rowMeta.text = meta

            // The listener is set again on every bind, so a recycled holder reports the id of the
            // item it now shows.
            b.root.setOnClickListener { onClick(m.id) }
        }
    }
}
