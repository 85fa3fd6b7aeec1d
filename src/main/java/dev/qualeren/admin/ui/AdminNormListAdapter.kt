/*
 * Fills each norm row with a title, a limit range, a source line, an optional block of saved GOST
 * values and an optional conditions line. The range, source and conditions text come from
 * NormDisplay. This adapter only picks fallbacks and sets visibility.
 */
package dev.qualeren.admin.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import dev.qualeren.admin.core.CustomDiffCallback
import dev.qualeren.admin.data.NormDisplay
import dev.qualeren.admin.databinding.AdminNormItemBinding
import dev.qualeren.admin.remote.NormListItemDto

/**
 * The diff lambda compares norms by id and name only.
 */
class AdminNormListAdapter : ListAdapter<NormListItemDto, AdminNormListAdapter.VH>(
    CustomDiffCallback { old, new -> old.id == new.id && old.name == new.name }
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(AdminNormItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: VH, position: Int) = holder.bind(getItem(position))

    class VH(private val b: AdminNormItemBinding) : RecyclerView.ViewHolder(b.root) {
        fun bind(n: NormListItemDto) {
            // A null or blank name falls back to a numbered label, and a null id shows a dash in
            // that label.
            b.normName.text = n.name?.takeIf { it.isNotBlank() } ?: "Норма №${n.id ?: "—"}"
            val range = NormDisplay.range(n.lower, n.base, n.upper)
            // Only an explicit false adds this suffix; a null is_confirmed adds no remark.
            val unconfirmed = if (n.is_confirmed == false) " (не подтверждена, вердикт по ней не выносится)" else ""
            val prefix = if (n.isProjectNorm) "Допуск отклонения от проекта Δ: " else ""
            // When NormDisplay.range returns null, the placeholder replaces the range, but the
            // prefix and suffix are still added around it.
            b.normRange.text = prefix + (range ?: "пределы не заданы") + unconfirmed
            // The source text from NormDisplay is used unless it is blank. After that comes the
            // raw source field, then a fixed placeholder.
            b.normSource.text = NormDisplay.referenceSource(
                n.clauseText,
                n.approved_by_gost,
                n.is_overridden,
            ).ifBlank { n.source?.takeIf { it.isNotBlank() } ?: "источник не указан" }

            // Visibility is set in both branches because a recycled holder would otherwise keep
            // the previous row's GOST block.
            if (n.is_overridden == true) {
                val gostRange = NormDisplay.range(n.gost_lower, n.gost_base, n.gost_upper)
                    ?: "значение ГОСТ не сохранено"
                b.normGost.isVisible = true
                // listOfNotNull drops a missing author, reason or time, so the block has one to
                // four lines. The GOST line is always present.
                b.normGost.text = listOfNotNull(
                    "Значение ГОСТ: $gostRange",
                    n.overriddenByText?.let { "Изменил: $it" },
                    n.override_reason?.takeIf { it.isNotBlank() }?.let { "Причина правки: $it" },
                    n.overridden_at?.takeIf { it.isNotBlank() }?.let { "Когда: $it" },
                ).joinToString("\n")
            } else {
                b.normGost.isVisible = false
            }

            val conditions = NormDisplay.conditions(n)
            // Visibility follows whether conditions is null, so a recycled row never shows stale
            // conditions text.
            b.normConditions.isVisible = conditions != null
            b.normConditions.text = conditions
        }
    }
}
