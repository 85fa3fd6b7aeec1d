/*
 * Shows an object's measurement photos as a RecyclerView list. The ListAdapter diffs items by
 * attachment id, onCreateViewHolder inflates one item binding per holder, and onBindViewHolder
 * hands each item and the shared click callback to VH.bind, which loads the thumbnail through
 * Glide and writes the caption.
 */
package dev.qualeren.admin.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import dev.qualeren.admin.core.CustomDiffCallback
import dev.qualeren.admin.data.MeasurementDates
import dev.qualeren.admin.databinding.AdminObjectPhotoItemBinding

/** Adapter for an object's measurement photos. */
class AdminObjectPhotoAdapter(
    private val onClick: (ObjectPhoto) -> Unit
) : ListAdapter<ObjectPhoto, AdminObjectPhotoAdapter.VH>(
    CustomDiffCallback({ a, b -> a.attachment.id == b.attachment.id })
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = AdminObjectPhotoItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return VH(binding)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(getItem(position), onClick)
    }

    class VH(private val binding: AdminObjectPhotoItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(photo: ObjectPhoto, onClick: (ObjectPhoto) -> Unit) {
            val url = photo.attachment.attachment?.upload_file
            // A photo without an upload URL goes to the else branch, so its thumbnail is left
            // empty.
            if (url != null) {
                Glide.with(binding.thumb)
                    .load(url)
                    .centerCrop()
                    .into(binding.thumb)
            } else {
                // Clearing cancels any pending load into this view and releases its image, so a
                // recycled holder never keeps the previous photo's thumbnail.
                Glide.with(binding.thumb).clear(binding.thumb)
            }
            // A missing point shows a dash, and a date that formatDayRu returns as null leaves
            // that part empty.
            binding.caption.text = "точка ${photo.measurement.point ?: "—"} · ${MeasurementDates.formatDayRu(photo.measurement.date).orEmpty()}"
            // The listener is reset on every bind so it captures the photo currently in this
            // holder.
            binding.root.setOnClickListener { onClick(photo) }
        }
    }
}
