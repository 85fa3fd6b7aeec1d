/*
 * Builds one object's card screen from its fragment arguments: a header, a report button, project
 * and track-geometry blocks, and four tabbed lists for measurement points, photos, comments and
 * chronology. Data flows one way, from the view model's LiveData into views and adapters, while
 * taps on day chips, measurements and the shutter go back to the view model as calls. Injection
 * happens in onAttach, observers are registered in onViewCreated, and load is called last, after
 * the binding field is set. Every list update and progress change reruns updateTabEmptyState,
 * which judges only the selected tab.
 */
package dev.qualeren.admin.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.chip.Chip
import com.google.android.material.tabs.TabLayout
import dev.qualeren.admin.R
import dev.qualeren.admin.core.ViewModelFragment
import dev.qualeren.admin.core.ensureTouchTarget
import dev.qualeren.admin.core.rootNavController
import dev.qualeren.admin.core.showError
import dev.qualeren.admin.data.MeasurementDates
import dev.qualeren.admin.data.ObjectKind
import dev.qualeren.admin.data.ProjectDisplay
import dev.qualeren.admin.data.TrackGeometry
import dev.qualeren.admin.databinding.AdminObjectCardFragmentBinding
import dev.qualeren.admin.di.AdminComponent
import dev.qualeren.admin.remote.MeasurementDto

/**
 * Карточка объекта
 */
class AdminObjectCardFragment :
    ViewModelFragment<AdminObjectCardFragmentBinding>(R.layout.admin_object_card_fragment) {

    /**
     * Resolved through the base class delegate; the injection in onAttach runs before its first
     * use in onViewCreated.
     */
    private val viewModel: AdminObjectCardViewModel by viewModel()

    /**
     * Stays -1 only until onViewCreated reads the arguments; Bundle.getInt returns 0 when the key
     * is absent, so a missing id becomes 0.
     */
    private var objectId = -1
    /**
     * Set in onViewCreated; the report button and showShutter read it, and both can only run after
     * that.
     */
    private lateinit var kind: ObjectKind

    /**
     * Point and chronology rows share onMeasurementClicked, so either list opens the same shutter
     * through the view model.
     */
    private val pointsAdapter = AdminPromerPointAdapter { onMeasurementClicked(it) }
    private val photosAdapter = AdminObjectPhotoAdapter { onPhotoClicked(it) }
    private val commentsAdapter = AdminObjectCommentAdapter()
    private val chronologyAdapter = AdminObjectChronologyAdapter { onMeasurementClicked(it) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        AdminComponent.create(context).inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val args = requireArguments()
        objectId = args.getInt("objectId")
        // Missing string arguments become "" and are treated as blank below.
        val kindName = args.getString("objectKind", "")
        val objectNumber = args.getString("objectNumber", "")
        val trackNumber = args.getString("trackNumber", "")
        val stationId = args.getInt("stationId")
        val stationName = args.getString("stationName", "")

        // An unknown or empty name would make valueOf throw, so it falls back to PLATFORM; for
        // example "" gives PLATFORM.
        kind = runCatching { ObjectKind.valueOf(kindName) }.getOrDefault(ObjectKind.PLATFORM)

        val binding = AdminObjectCardFragmentBinding.bind(view)

        binding.breadcrumb.text = stationName
        // With objectNumber "12" the title reads "<title> № 12"; if the number is blank it falls
        // back to the id, for example "<title> №345" with no space.
        binding.objectTitle.text = if (objectNumber.isNotBlank()) "${kind.title} № $objectNumber" else "${kind.title} №$objectId"

        // listOfNotNull drops the track part when trackNumber is blank, so joining never leaves a
        // dangling " · "; two parts give "A · B".
        val reqsParts = listOfNotNull(
            getString(R.string.admin_object_reqs_type, kind.title),
            if (trackNumber.isNotBlank()) getString(R.string.admin_object_reqs_track, trackNumber) else null,
        )
        binding.objectReqs.text = reqsParts.joinToString(" · ")

        binding.pointsList.layoutManager = LinearLayoutManager(requireContext())
        binding.pointsList.adapter = pointsAdapter

        binding.photosGrid.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.photosGrid.adapter = photosAdapter

        binding.commentsList.layoutManager = LinearLayoutManager(requireContext())
        binding.commentsList.adapter = commentsAdapter

        binding.chronologyList.layoutManager = LinearLayoutManager(requireContext())
        binding.chronologyList.adapter = chronologyAdapter

        // Kinds without a report sheet type get a disabled button, dimmed to half alpha below;
        // OPORA also gets its own label.
        binding.btnReport.isEnabled = kind.reportSheetType != null
        if (kind == ObjectKind.OPORA) {
            binding.btnReport.text = getString(R.string.admin_cn_support_sheet)
        }
        binding.btnReport.setOnClickListener {
            // Uses the root nav controller and passes the kind name and id so the reports screen
            // opens prefilled for this object.
            rootNavController().navigate(
                R.id.adminReportsFragment,
                bundleOf(
                    "prefillObjectKind" to kind.name,
                    "prefillObjectId" to objectId,
                ),
            )
        }
        if (kind.reportSheetType == null) {
            binding.btnReport.alpha = 0.5f
        }

        viewModel.opora.observe(viewLifecycleOwner) { project ->
            val lines = ProjectDisplay.lines(project)
            // Hidden when ProjectDisplay gives no lines; otherwise one line per row.
            binding.projectInfo.isGone = lines.isEmpty()
            binding.projectInfo.text = lines.joinToString("\n")
        }
        // Only OPORA objects request project data, so for other kinds this observer gets nothing
        // from this screen.
        if (kind == ObjectKind.OPORA) {
            viewModel.loadOpora(objectId)
        }

        viewModel.progress.observe(viewLifecycleOwner) {
            binding.progressBar.isVisible = it
            // The list arrives while the load still runs, so the empty state is decided again when it ends.
            updateTabEmptyState()
        }
        viewModel.error.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled { showError(it) }
        }

        viewModel.track.observe(viewLifecycleOwner) { track ->
            if (track == null) {
                binding.trackGeometryCard.isGone = true
                return@observe
            }
            binding.trackGeometryCard.isGone = false
            val summary = TrackGeometry.summarize(track)
            // All filled gives "complete", none filled gives "empty", otherwise "partial" with
            // counts such as 3 of 7; a summary with 0 of 0 matches the first branch and reads as
            // complete.
            binding.trackGeometryStatus.text = when {
                summary.filledCount == summary.totalCount ->
                    getString(R.string.admin_track_geometry_complete)
                summary.filledCount == 0 ->
                    getString(R.string.admin_track_geometry_empty)
                else ->
                    getString(
                        R.string.admin_track_geometry_partial,
                        summary.filledCount,
                        summary.totalCount,
                    )
            }
            // Missing field keys are turned into readable titles by fieldTitle; the line is hidden
            // when none are missing.
            binding.trackGeometryMissing.isGone = summary.missingFieldKeys.isEmpty()
            binding.trackGeometryMissing.text =
                "не заполнено: ${summary.missingFieldKeys.joinToString(", ") { fieldTitle(requireContext(), it) }}"
        }

        viewModel.promers.observe(viewLifecycleOwner) { groups ->
            binding.promerDates.removeAllViews()
            for (group in groups) {
                val chip = Chip(requireContext()).apply {
                    text = "${group.dayLabel} · ${group.measurements.size}"
                    isCheckable = true
                    isChecked = group.dayKey == viewModel.selectedDayKey.value
                    // A tap only tells the view model; the check marks change when selectedDayKey
                    // emits.
                    setOnClickListener { viewModel.selectDay(group.dayKey) }
                }
                binding.promerDates.addView(chip.ensureTouchTarget())
            }
            // New groups can change the selected day's points, so the list is refreshed too.
            refreshPoints()
        }
        viewModel.selectedDayKey.observe(viewLifecycleOwner) { selected ->
            // отметка чипа выбранного дня
            for (index in 0 until binding.promerDates.childCount) {
                val chip = binding.promerDates.getChildAt(index) as? Chip ?: continue
                // Chip index matches group index because chips are added in the same order as the
                // groups.
                val day = viewModel.promers.value?.getOrNull(index)?.dayKey
                chip.isChecked = day == selected
            }
            refreshPoints()
        }

        // The empty state runs in the commit callback because itemCount only changes once the diff
        // is applied.
        viewModel.photos.observe(viewLifecycleOwner) { photosAdapter.submitList(it) { updateTabEmptyState() } }
        viewModel.comments.observe(viewLifecycleOwner) { commentsAdapter.submitList(it) { updateTabEmptyState() } }
        viewModel.chronology.observe(viewLifecycleOwner) {
            chronologyAdapter.submitList(it)
            updateTabEmptyState()
        }

        viewModel.shutterMeasurement.observe(viewLifecycleOwner) { measurement ->
            measurement?.let { showShutter(it) }
        }

        binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                selectTab(tab.position)
            }

            // Only a change of selection relays out the tabs; reselecting does nothing.
            override fun onTabUnselected(tab: TabLayout.Tab) = Unit
            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })

        // Set only now, so selectTab and updateTabEmptyState return early until setup is done; the
        // observers above use the local binding.
        this.binding = binding
        viewModel.load(
            kind = kind,
            objectId = objectId,
            stationId = stationId,
            trackNumber = trackNumber.takeIf { it.isNotBlank() },
        )
    }

    private fun refreshPoints() {
        // The view model filters points down to the selected day.
        pointsAdapter.submitList(viewModel.pointsForSelectedDay())
        updateTabEmptyState()
    }

    private fun selectTab(position: Int) {
        val b = binding ?: return
        // Positions 0 to 3 each show one container; any other position hides all four.
        b.measurementsTab.isVisible = position == 0
        b.photosGrid.isVisible = position == 1
        b.commentsList.isVisible = position == 2
        b.chronologyList.isVisible = position == 3
        updateTabEmptyState()
    }

    private fun updateTabEmptyState() {
        val b = binding ?: return
        // Any position other than 0, 1 or 2, including -1 when no tab is selected, falls to the
        // chronology branch.
        val (isEmpty, message) = when (b.tabs.selectedTabPosition) {
            0 -> (pointsAdapter.itemCount == 0) to getString(R.string.admin_object_no_measurements)
            1 -> (photosAdapter.itemCount == 0) to getString(R.string.admin_object_no_photos)
            2 -> (commentsAdapter.itemCount == 0) to getString(R.string.admin_object_no_comments)
            else -> (chronologyAdapter.itemCount == 0) to getString(R.string.admin_object_no_chronology)
        }
        // Hidden while loading or when the list has items; a null progress counts as not loading.
        // Example: photos tab with 0 items and progress false shows the no-photos text.
        b.tabEmptyView.isGone = !isEmpty || viewModel.progress.value == true
        b.tabEmptyView.text = message
    }

    private fun onPhotoClicked(photo: ObjectPhoto) {
        // The URL is null when the photo has no attachment and is passed on as it is.
        val url = photo.attachment.attachment?.upload_file
        // A missing point shows as "—" and an unformattable date as empty, giving a caption such
        // as "точка 5 · ".
        val point = photo.measurement.point ?: "—"
        val date = MeasurementDates.formatDayRu(photo.measurement.date).orEmpty()
        AdminPhotoViewerFragment.newInstance(url, "точка $point · $date")
            .show(childFragmentManager, "photo_viewer")
    }

    private fun onMeasurementClicked(measurement: MeasurementDto) {
        // The shutter is opened through view model state, so the shutterMeasurement observer shows
        // it and onDismiss clears it with closeShutter.
        viewModel.openShutter(measurement)
    }

    private fun showShutter(measurement: MeasurementDto) {
        // Uses this fragment's own nav controller, unlike the report button; photo taps inside the
        // shutter reuse onPhotoClicked.
        showMeasurementShutter(
            context = requireContext(),
            navController = findNavController(),
            measurement = measurement,
            kind = kind,
            objectId = objectId,
            onDismiss = { viewModel.closeShutter() },
            onPhotoClick = { onPhotoClicked(it) },
        )
    }
}
