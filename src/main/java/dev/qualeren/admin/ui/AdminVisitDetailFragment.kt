/*
 * Shows the measurements one user took on one day, titled from the day key and subtitled with
 * counts of objects, measurements and photos. User id, label and day key come from the fragment
 * arguments on every read. The view is wired to the view model's progress, error and row streams
 * before the load starts. Tapping a row opens the measurement shutter, and a photo tapped there
 * opens in a dialog viewer.
 */
package dev.qualeren.admin.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import dev.qualeren.admin.R
import dev.qualeren.admin.core.MetrologyFormat
import dev.qualeren.admin.core.ViewModelFragment
import dev.qualeren.admin.core.showError
import dev.qualeren.admin.data.MeasurementDates
import dev.qualeren.admin.databinding.AdminVisitDetailFragmentBinding
import dev.qualeren.admin.di.AdminComponent
import dev.qualeren.admin.remote.MeasurementDto

/**
 * Подробности одного «посещения» — пары (пользователь, день). Тут видно все замеры
 * этого пользователя за этот день; тап по замеру открывает затвор замера, а тап по фото в нём —
 * просмотр снимка.
 */
class AdminVisitDetailFragment : ViewModelFragment<AdminVisitDetailFragmentBinding>(
    R.layout.admin_visit_detail_fragment
) {
    private val viewModel: AdminVisitDetailViewModel by viewModel()

    private val adapter = AdminObjectChronologyAdapter { measurement ->
        onMeasurementClicked(measurement)
    }

    /**
     * Missing arguments or a missing key give -1, which the view model turns into a null user
     * filter.
     */
    private val userId: Int get() = arguments?.getInt("userId", -1) ?: -1
    private val userLabel: String get() = arguments?.getString("userLabel").orEmpty()
    private val dayKey: String get() = arguments?.getString("dayKey").orEmpty()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection happens here, before onViewCreated, where the view model is first read.
        AdminComponent.create(context).inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(AdminVisitDetailFragmentBinding.bind(view)) {
            list.layoutManager = LinearLayoutManager(requireContext())
            list.adapter = adapter

            // Заголовок сразу известен из аргументов — ждать загрузки не нужно.
            visitTitle.text = MeasurementDates.formatDayKeyRu(dayKey)

            viewModel.progress.observe(viewLifecycleOwner) {
                progressBar.isVisible = it
                // The list arrives while the load still runs, so the empty state is decided again when it ends.
                emptyView.isVisible = !it && viewModel.measurements.value?.isEmpty() == true
            }
            viewModel.error.observe(viewLifecycleOwner) { event -> event.getContentIfNotHandled { showError(it) } }
            viewModel.measurements.observe(viewLifecycleOwner) { rows ->
                adapter.submitList(rows)
                // The empty view shows only when the list is empty and no load is running; the
                // progress observer makes the same check for the case where loading ends last.
                emptyView.isVisible = rows.isEmpty() && viewModel.progress.value != true

                // Уникальные объекты считаем по id объекта: один объект учитывается один раз.
                val photoCount = rows.sumOf { it.attachment?.size ?: 0 }
                // Rows without an object are skipped; rows for objects 7, 7 and 9 count as 2.
                val objectCount = rows.mapNotNull { it.`object`?.id }.distinct().size
                // A blank user label turns into null, so listOfNotNull drops it from the subtitle.
                visitSubtitle.text = listOfNotNull(
                    userLabel.ifBlank { null },
                    "объектов ${MetrologyFormat.thousands(objectCount)}",
                    "замеров ${MetrologyFormat.thousands(rows.size)}",
                    "снимков ${MetrologyFormat.thousands(photoCount)}",
                ).joinToString(" · ")
            }
            this@AdminVisitDetailFragment.binding = this
            // Without a dayKey argument, no load runs and the list keeps its initial empty value.
            if (arguments?.containsKey("dayKey") == true) {
                viewModel.load(userId = userId, dayKey = dayKey)
            }
        }
    }

    private fun onMeasurementClicked(measurement: MeasurementDto) {
        showMeasurementShutter(
            requireContext(), findNavController(), measurement, null,
            measurement.`object`?.id
        ) { photo ->
            val url = photo.attachment.attachment?.upload_file
            // A measurement without a point shows a dash.
            val title = "точка ${photo.measurement.point ?: "—"}"
            AdminPhotoViewerFragment.newInstance(url, title)
                .show(childFragmentManager, "photo_viewer")
        }
    }
}
