/*
 * Shows the correction queue as a RecyclerView list in which each row describes one measurement
 * item. The ListAdapter treats two items as the same row when their measurementId matches. Each
 * bind passes the item, the current canEdit() value and the two callbacks to VH.bind. VH.bind
 * builds every text block from a single NormDisplay.lines result and wires Accept/Reject straight
 * to the callbacks.
 */
package dev.qualeren.admin.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import dev.qualeren.admin.core.CustomDiffCallback
import dev.qualeren.admin.core.MetrologyFormat
import dev.qualeren.admin.data.NormDisplay
import dev.qualeren.admin.data.ServerDates
import dev.qualeren.admin.databinding.AdminCorrectionItemBinding
import dev.qualeren.admin.remote.CorrectionItem

/**
 * Очередь коррекции. Карточка: блок нормы справочника, блок нормы замерщика
 * и причина. Accept/Reject вызываются сразу, без диалога.
 */
class AdminCorrectionAdapter(
    private val canEdit: () -> Boolean,
    private val onAccept: (CorrectionItem) -> Unit,
    private val onReject: (CorrectionItem) -> Unit,
) : ListAdapter<CorrectionItem, AdminCorrectionAdapter.VH>(
    CustomDiffCallback<CorrectionItem> { a, b -> a.measurementId == b.measurementId }
) {

    // Inflated with attachToRoot false because RecyclerView attaches the row view itself.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(AdminCorrectionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    // canEdit() is read on every bind, so a permission change appears only on rows that are bound
    // again.
    override fun onBindViewHolder(holder: VH, position: Int) =
        holder.bind(getItem(position), canEdit(), onAccept, onReject)

    class VH(private val b: AdminCorrectionItemBinding) : RecyclerView.ViewHolder(b.root) {

        fun bind(
            item: CorrectionItem,
            canEdit: Boolean,
            onAccept: (CorrectionItem) -> Unit,
            onReject: (CorrectionItem) -> Unit,
        ) {
            // Computed once and shared by the reference, surveyor and reason blocks.
            val lines = NormDisplay.lines(item.norm)

            b.title.text = item.objectLabel
            b.measurementKind.text = item.measurementType ?: "вид замера не указан"

            // Факт в миллиметрах; без значения — прочерк с причиной.
            b.factValue.text = item.value?.let {
                "Факт: " + MetrologyFormat.millimeters(Math.round(it).toInt())
            } ?: ("Факт: " + MetrologyFormat.dashWithReason("значение не пришло"))

            // Блок "из справочника": по строке на каждую заполненную часть.
            b.referenceBlock.text = buildList {
                // A missing reference norm becomes a placeholder instead of a null, so the
                // reference block always has at least this line.
                add("Норма справочника: ${lines.reference ?: "норма справочника не задана"}")
                add(lines.source)
                // The mark prefix is always present; if both verdict and deviation are null, the
                // line holds only the mark.
                add(NormDisplay.mark(lines.kind) +
                    listOfNotNull(lines.verdict, lines.deviation).joinToString("; "))
                add(lines.note)
                add(lines.mismatch)
                add(lines.deviceReference)
                add(lines.recheck)
                add(lines.project)
            }.filterNotNull().joinToString("\n")
            // The text colour follows the same kind that selected the mark.
            b.referenceBlock.setTextColor(verdictColor(b.referenceBlock, lines.kind))

            // Блок "по правилу замерщика".
            b.surveyorBlock.text = buildList {
                add("Норма замерщика: ${lines.surveyor ?: "пределы не пришли"}")
                // A null deviation yields null, which filterNotNull removes, leaving just the norm
                // line.
                add(lines.surveyorDeviation?.let { "по ней: $it" })
            }.filterNotNull().joinToString("\n")

            // Причина под блоками.
            val reason = listOfNotNull(
                lines.surveyorReason,
                lines.mismatch?.let { "норма прибора не совпала со справочником" },
            ).joinToString("; ")
            // The reason is empty only when there is no surveyor reason and no mismatch.
            b.reasonText.text = "Почему: " + reason.ifEmpty { "причина не указана" }

            // A null date is dropped, so the " · " separator appears only when a date exists.
            b.metaText.text = listOfNotNull(
                item.who ?: "замерщик не указан",
                item.date?.let { ServerDates.formatDateTime(it) },
            ).joinToString(" · ")

            // GONE removes the buttons from the layout, not just from view.
            b.actionsRow.visibility = if (canEdit) View.VISIBLE else View.GONE
            // Listeners are set again on every bind so a recycled holder reports its current item
            // rather than a previous one.
            b.btnAccept.setOnClickListener { onAccept(item) }
            b.btnReject.setOnClickListener { onReject(item) }
        }
    }
}
