/*
 * Renders the rows of the summary section in a RecyclerView through a ListAdapter, with one holder
 * per row binding a title, a coverage line and a measurement-age line. Each of these falls back to
 * other fields or to a dash when values are null. Taps are forwarded to the onClick passed to the
 * adapter. Diffing compares kind and id together, so rows with equal ids but different kinds count
 * as different items.
 */
package dev.qualeren.admin.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import dev.qualeren.admin.core.CustomDiffCallback
import dev.qualeren.admin.core.MetrologyFormat
import dev.qualeren.admin.databinding.AdminSummaryRowItemBinding
import dev.qualeren.admin.remote.SummaryRowDto

/**
 * Список строк раздела «Сводка». Строки показываются в том порядке и составе, в каком пришли.
 */
class AdminSummaryRowAdapter(
    private val onClick: (SummaryRowDto) -> Unit,
) : ListAdapter<SummaryRowDto, AdminSummaryRowAdapter.VH>(
    // Ключ составной: вид строки и её id.
    CustomDiffCallback { a, b -> a.kind == b.kind && a.id == b.id },
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(AdminSummaryRowItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: VH, position: Int) =
        holder.bind(getItem(position), onClick)

    class VH(private val binding: AdminSummaryRowItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(row: SummaryRowDto, onClick: (SummaryRowDto) -> Unit) {
            // Фолбэки названия: имя → номер → esr → №id.
            binding.rowName.text = row.name
                ?: row.number
                ?: row.esr
                ?: "№${row.id ?: 0}"

            val covered = row.objects_covered
            val total = row.objects_total
            // Coverage is shown only when both counts are known; if either is null the whole line
            // becomes a dash, so a known total alone is never shown. For example, 12 and 40 give
            // "12 из 40 объектов" after thousands formatting.
            binding.rowCoverage.text = if (covered != null && total != null) {
                "${MetrologyFormat.thousands(covered)} из ${MetrologyFormat.thousands(total)} объектов"
            } else {
                MetrologyFormat.dashWithReason("нет данных")
            }

            val age = row.age_days
            // age_days wins over last_date whenever it is present, even when it is 0, which gives
            // "промер 0 дн. назад".
            binding.rowAge.text = if (age != null) {
                "промер $age дн. назад"
            } else {
                // `last_date` показываем как есть, без преобразований.
                row.last_date
                    ?: MetrologyFormat.dashWithReason("не было")
            }

            binding.root.isClickable = true
            // The listener is reassigned on every bind so that a recycled holder reports the row
            // it currently shows, not the one bound earlier.
            binding.root.setOnClickListener { onClick(row) }
        }
    }
}
