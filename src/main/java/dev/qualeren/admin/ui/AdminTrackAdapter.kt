/*
 * Lists tracks with a title and a geometry-completeness status taken from TrackGeometry.summarize.
 * Binding picks one of three states: all fields filled, none filled, or partial. Only the partial
 * state shows the extra line of missing fields, whose keys fieldTitle turns into readable titles.
 * Diffing compares ids only.
 */
package dev.qualeren.admin.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import dev.qualeren.admin.R
import dev.qualeren.admin.core.CustomDiffCallback
import dev.qualeren.admin.data.TrackGeometry
import dev.qualeren.admin.databinding.AdminTrackItemBinding
import dev.qualeren.admin.remote.TrackDto

/**
 * Реестр путей: номер и полнота геометрии — заполнены ли у пути радиус кривой, возвышение рельса,
 * электрификация, назначение, тип и схема.
 */
class AdminTrackAdapter : ListAdapter<TrackDto, AdminTrackAdapter.Holder>(
    CustomDiffCallback { a, b -> a.id == b.id },
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(AdminTrackItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) = holder.bind(getItem(position))

    class Holder(private val binding: AdminTrackItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(track: TrackDto) {
            val ctx = binding.root.context
            // A track with number 5 is titled "Путь 5"; without a number the id is used after "№".
            binding.trackTitle.text = track.number?.let { "Путь $it" } ?: "Путь №${track.id}"

            val completeness = TrackGeometry.summarize(track)
            // Branch order matters: if totalCount were 0, the first and second tests would both
            // hold, and the first one wins, so the track shows as complete.
            when {
                completeness.filledCount == completeness.totalCount -> {
                    binding.trackGeometryStatus.text = ctx.getString(R.string.admin_track_geometry_complete)
                    binding.trackGeometryStatus.setTextColor(
                        ctx.getColor(R.color.color_text_secondary),
                    )
                    // Hiding the missing line in the full and empty branches is needed because
                    // holders are recycled, and one last bound in the partial state would
                    // otherwise keep showing a stale list.
                    binding.trackGeometryMissing.visibility = View.GONE
                }

                completeness.filledCount == 0 -> {
                    binding.trackGeometryStatus.text = ctx.getString(R.string.admin_track_geometry_empty)
                    binding.trackGeometryStatus.setTextColor(ctx.getColor(R.color.color_caution))
                    binding.trackGeometryMissing.visibility = View.GONE
                }

                else -> {
                    // For example, 4 filled out of 6 is formatted into the partial string with 4
                    // and 6.
                    binding.trackGeometryStatus.text = ctx.getString(
                        R.string.admin_track_geometry_partial,
                        completeness.filledCount,
                        completeness.totalCount,
                    )
                    binding.trackGeometryStatus.setTextColor(ctx.getColor(R.color.color_caution))

                    // The titles keep the order of missingFieldKeys.
                    val missingTitles = completeness.missingFieldKeys
                        .map { fieldTitle(ctx, it) }
                    binding.trackGeometryMissing.visibility = View.VISIBLE
                    binding.trackGeometryMissing.text = "не заполнено: ${missingTitles.joinToString(", ")}"
                }
            }
        }
    }
}

/**
 * Maps the six known geometry keys to string resources. Any other key is returned unchanged, so an
 * unrecognised field still appears under its raw key instead of failing.
 */
internal fun fieldTitle(ctx: Context, key: String): String = when (key) {
    "curve_radius" -> ctx.getString(R.string.admin_track_field_curve_radius)
    "rail_elevation" -> ctx.getString(R.string.admin_track_field_rail_elevation)
    "electrification" -> ctx.getString(R.string.admin_track_field_electrification)
    "purpose" -> ctx.getString(R.string.admin_track_field_purpose)
    "track_kind" -> ctx.getString(R.string.admin_track_field_track_kind)
    "track_plan" -> ctx.getString(R.string.admin_track_field_track_plan)
    else -> key
}
