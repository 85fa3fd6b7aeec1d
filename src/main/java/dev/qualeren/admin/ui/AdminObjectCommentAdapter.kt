/*
 * Lists notes from an object's measurements. Each row shows the note text, the owning
 * measurement's day and point, and an author link taken from that measurement.
 */
package dev.qualeren.admin.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import dev.qualeren.admin.core.CustomDiffCallback
import dev.qualeren.admin.data.MeasurementDates
import dev.qualeren.admin.databinding.AdminObjectCommentItemBinding

/**
 * The diff lambda compares comments by the inner note id only.
 */
class AdminObjectCommentAdapter : ListAdapter<ObjectComment, AdminObjectCommentAdapter.VH>(
    CustomDiffCallback { old, new -> old.note.id == new.note.id }
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(AdminObjectCommentItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: VH, position: Int) = holder.bind(getItem(position))

    class VH(
        private val binding: AdminObjectCommentItemBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(comment: ObjectComment) {
            val note = comment.note.note
            // Title and content are joined by a dash when both are non-blank. If both are blank or
            // missing, the join yields an empty string and the placeholder is shown.
            binding.text.text = listOfNotNull(
                note?.title?.takeIf { it.isNotBlank() },
                note?.content?.takeIf { it.isNotBlank() },
            ).joinToString(" — ").ifBlank { "без текста" }
            // If formatDayRu yields null, listOfNotNull leaves only the point label.
            binding.meta.text = listOfNotNull(
                MeasurementDates.formatDayRu(comment.measurement.date),
                "точка ${comment.measurement.point ?: "—"}",
            ).joinToString(" · ")
            bindAuthorLink(binding.author, comment.measurement)
        }
    }
}
