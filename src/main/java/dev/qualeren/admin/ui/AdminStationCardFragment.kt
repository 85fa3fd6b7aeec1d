/*
 * Shows one station's details and three tabbed lists (objects, tracks and measurements), all fed
 * by AdminStationCardViewModel. onViewCreated attaches an adapter to each RecyclerView and
 * registers the LiveData observers. Only after that does it store the binding and start the load
 * for the "stationId" argument. The helpers that read the stored binding return early while it is
 * null. Every change of progress, objects, tracks or measurements, and every tab switch, goes
 * through updateTabEmptyState, which sets the empty message for the selected tab. Tapping a
 * measurement opens a shutter, and tapping an object navigates to the object card with the
 * station's context.
 */
package dev.qualeren.admin.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.chip.Chip
import com.google.android.material.tabs.TabLayout
import dev.qualeren.admin.R
import dev.qualeren.admin.core.MetrologyFormat
import dev.qualeren.admin.core.ViewModelFragment
import dev.qualeren.admin.core.ensureTouchTarget
import dev.qualeren.admin.core.event
import dev.qualeren.admin.core.showError
import dev.qualeren.admin.data.StationObjectRow
import dev.qualeren.admin.databinding.AdminStationCardFragmentBinding
import dev.qualeren.admin.di.AdminComponent

/**
 * Карточка станции: реквизиты станции и три вкладки — объекты, пути, замеры.
 */
class AdminStationCardFragment :
    ViewModelFragment<AdminStationCardFragmentBinding>(R.layout.admin_station_card_fragment) {

    internal val viewModel: AdminStationCardViewModel by viewModel()

    /**
     * Taps on object rows go to onObjectClicked, which navigates to the object card.
     */
    private val objectsAdapter = AdminStationObjectAdapter(::onObjectClicked)
    private val tracksAdapter = AdminTrackAdapter()
    /**
     * Passes the tapped measurement and the id of its object, if it has one, to the shutter.
     */
    private val measurementsAdapter = AdminStationMeasurementAdapter {
        showMeasurementShutter(requireContext(), findNavController(), it, null, it.`object`?.id)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onAttach runs before onViewCreated, so the injected members are set before the view is
        // built.
        AdminComponent.create(context).inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getInt returns 0 when the key is absent, which is why the load below is guarded by
        // containsKey.
        val stationId = requireArguments().getInt("stationId")

        val binding = AdminStationCardFragmentBinding.bind(view).apply {
            objectsList.layoutManager = LinearLayoutManager(requireContext())
            objectsList.adapter = objectsAdapter
            tracksList.layoutManager = LinearLayoutManager(requireContext())
            tracksList.adapter = tracksAdapter
            measurementsList.layoutManager = LinearLayoutManager(requireContext())
            measurementsList.adapter = measurementsAdapter
        }

        viewModel.progress.observe(viewLifecycleOwner) {
            binding.progressBar.isVisible = it
            // The list arrives while the load still runs, so the empty state is decided again when it ends.
            updateTabEmptyState()
        }
        viewModel.error.event(viewLifecycleOwner) { showError(it) }
        // A null station leaves the header as it is, and a missing name falls back to the station
        // number.
        viewModel.station.observe(viewLifecycleOwner) { station ->
            station ?: return@observe
            binding.stationName.text =
                station.name ?: "Станция №${station.id}"
            val stationSector = station.railway_sector
            val railway = stationSector?.railway
            // Coordinates are shown only when both latitude and longitude are present; otherwise
            // the no-coordinates string is shown, so the requisites line is never empty.
            val coords = station.geolocation?.let { geo ->
                @Suppress("ComplexCondition")
                if (geo.latitude != null && geo.longitude != null) {
                    "${MetrologyFormat.coordinate(geo.latitude!!)}, " +
                        MetrologyFormat.coordinate(geo.longitude!!)
                } else null
            } ?: getString(R.string.admin_station_no_coordinates)
            // Missing parts are dropped. Railway and sector are joined with › only if at least one
            // exists. For example, ESR code 12345 and km 7 with nothing else give "код ЕСР 12345 ·
            // км 7 · <coordinates>".
            binding.stationReqs.text = listOfNotNull(
                station.esr_code?.let { "код ЕСР $it" },
                listOfNotNull(railway?.short_name ?: railway?.name, stationSector?.name)
                    .takeIf { it.isNotEmpty() }
                    ?.joinToString(" › "),
                station.km?.let { "км $it" },
                station.region,
                coords
            ).joinToString(" · ")
        }
        // A null value is shown as the full scope, the same as false.
        viewModel.scopeLimited.observe(viewLifecycleOwner) { limited ->
            binding.scopeCaption.text = getString(
                if (limited == true) R.string.admin_reference_scope_limited
                else R.string.admin_reference_scope_all
            )
        }
        viewModel.objects.observe(viewLifecycleOwner) { result ->
            objectsAdapter.submitList(
                result.rows.sortedBy { it.kind.ordinal }
            )
            binding.objectsCount.text =
                MetrologyFormat.thousands(result.rows.size)
            // The notice of kinds that failed to load is shown only while the objects tab is
            // selected; selectTab hides it on any tab change.
            if (result.failedKinds.isNotEmpty() && binding.tabs.selectedTabPosition == 0) {
                binding.blockedTabsNotice.isVisible = true
                binding.blockedTabsNotice.text =
                    "не удалось получить: " +
                        result.failedKinds.joinToString(", ") { it.title } +
                        " — повторить обновлением экрана"
            }
            updateTabEmptyState()
        }
        viewModel.tracks.observe(viewLifecycleOwner) { tracks ->
            tracksAdapter.submitList(tracks)
            updateTabEmptyState()
        }
        viewModel.measurementsTruncated.observe(viewLifecycleOwner) { truncated ->
            binding.measurementsTruncatedNotice.isVisible = truncated
            // The count comes from the current stationMeasurements value, not from this observer's
            // argument.
            binding.measurementsTruncatedNotice.text =
                "показаны первые ${viewModel.stationMeasurements.value?.size ?: 0} " +
                    "замеров — сузьте отбор чипами"
        }
        viewModel.stationMeasurements.observe(viewLifecycleOwner) { measurements ->
            measurementsAdapter.submitList(measurements)
            // Чипы фильтра строятся один раз, по первому пришедшему списку замеров.
            if (binding.objectFilterChips.childCount == 0 && measurements.isNotEmpty()) {
                rebuildMeasurementFilterChips()
            }
            updateTabEmptyState()
        }

        // Only selecting a new tab changes anything; reselecting or leaving a tab is ignored.
        binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = selectTab(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) = Unit
            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })
        // The binding is stored only after the observers are registered, and the helpers below
        // depend on it being set.
        this.binding = binding

        if (requireArguments().containsKey("stationId")) {
            viewModel.load(stationId)
        }
    }

    /**
     * Both chip groups are cleared and refilled, each with an "all" chip that starts checked,
     * followed by one chip per choice from the view model.
     */
    private fun rebuildMeasurementFilterChips() {
        val binding = binding ?: return
        binding.objectFilterChips.removeAllViews()
        binding.objectFilterChips.addView(
            Chip(requireContext()).apply {
                text = "Все объекты"
                isCheckable = true
                isChecked = true
                setOnClickListener { viewModel.filterByObject(null) }
            }.ensureTouchTarget()
        )
        // Object chips filter by the object's number string, and the "all" chip passes null to
        // clear that filter.
        viewModel.measurementObjectChoices().forEach { number ->
            binding.objectFilterChips.addView(
                Chip(requireContext()).apply {
                    text = number
                    isCheckable = true
                    setOnClickListener { viewModel.filterByObject(number) }
                }.ensureTouchTarget()
            )
        }

        binding.typeFilterChips.removeAllViews()
        binding.typeFilterChips.addView(
            Chip(requireContext()).apply {
                text = "Все виды"
                isCheckable = true
                isChecked = true
                setOnClickListener { viewModel.filterByType(null) }
            }.ensureTouchTarget()
        )
        // Type choices come as (typeId, label) pairs: the label is displayed and the id is sent to
        // the filter.
        viewModel.measurementTypeChoices().forEach { (typeId, label) ->
            binding.typeFilterChips.addView(
                Chip(requireContext()).apply {
                    text = label
                    isCheckable = true
                    setOnClickListener { viewModel.filterByType(typeId) }
                }.ensureTouchTarget()
            )
        }
    }

    /**
     * Position 0 shows objects, 1 shows tracks and 2 shows the measurements panel with its chips.
     */
    private fun selectTab(position: Int) {
        val binding = binding ?: return
        binding.objectsList.isVisible = position == 0
        binding.tracksList.isVisible = position == 1
        binding.measurementsTab.isVisible = position == 2
        binding.blockedTabsNotice.isVisible = false
        updateTabEmptyState()
    }

    private fun updateTabEmptyState() {
        val binding = binding ?: return
        // Any position other than 0 or 1 is treated as the measurements tab.
        val (empty, message) = when (binding.tabs.selectedTabPosition) {
            0 -> (objectsAdapter.itemCount == 0) to "Объектов на станции нет"
            1 -> (tracksAdapter.itemCount == 0) to "Путей на станции не заведено"
            else -> (measurementsAdapter.itemCount == 0) to "Замеров на станции нет"
        }
        // The empty message is held back while a load is running, so an empty list during loading
        // does not show "nothing here". The progress observer re-runs this method once loading
        // ends.
        binding.tabEmptyView.isVisible = empty && viewModel.progress.value != true
        binding.tabEmptyView.text = message
    }

    private fun onObjectClicked(row: StationObjectRow) {
        // The station id is read again from the arguments, and the name is taken from the header
        // text, which is empty if the binding is gone.
        val stationId = requireArguments().getInt("stationId")
        val stationName = binding?.stationName?.text?.toString().orEmpty()
        // Object number and track number are passed as empty strings when the row has none.
        findNavController().navigate(
            R.id.action_station_card_to_object_card,
            bundleOf(
                "objectId" to row.dto.id,
                "objectKind" to row.kind.name,
                "objectNumber" to (row.dto.number.orEmpty()),
                "trackNumber" to (row.dto.track_number.orEmpty()),
                "stationId" to stationId,
                "stationName" to stationName
            )
        )
    }
}
