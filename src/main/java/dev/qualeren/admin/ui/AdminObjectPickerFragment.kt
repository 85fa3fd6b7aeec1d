/*
 * Bottom-sheet picker that first lists stations matching a search and then lists the chosen
 * station's objects. Each keystroke calls searchStations, and the stations LiveData feeds
 * StationAdapter. Tapping a station stores it in selectedStation, swaps the visible list and calls
 * loadObjects, whose LiveData fills the objects list. Tapping an object posts a Bundle to the
 * parent FragmentManager under RESULT_KEY and dismisses the sheet. Injection in onAttach must
 * happen before viewModel is first read, because the lazy ViewModel depends on the injected
 * factory.
 */
package dev.qualeren.admin.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dev.qualeren.admin.core.CustomDiffCallback
import dev.qualeren.admin.data.StationObjectRow
import dev.qualeren.admin.databinding.AdminObjectPickerFragmentBinding
import dev.qualeren.admin.databinding.AdminReferenceListItemBinding
import dev.qualeren.admin.di.AdminComponent
import dev.qualeren.admin.remote.StationDto

/**
 * Bottom-sheet picker that chooses a station and then an object within it.
 *
 * Two-stage UI:
 *  1. List of stations, filtered by the search field.
 *  2. List of the chosen station's objects.
 *
 * The result is delivered through `setFragmentResult(RESULT_KEY, …)`
 * with the ARG_* keys described below.
 */
class AdminObjectPickerFragment : BottomSheetDialogFragment() {

    /**
     * The binding exists only between onCreateView and onDestroyView, and callbacks return early
     * while it is null.
     */
    private var binding: AdminObjectPickerFragmentBinding? = null
    @javax.inject.Inject lateinit var viewModelFactory: androidx.lifecycle.ViewModelProvider.Factory
    /**
     * The ViewModel is created on first access, which must come after onAttach. Otherwise
     * viewModelFactory is still uninitialised and the lateinit read throws.
     */
    private val viewModel by lazy {
        androidx.lifecycle.ViewModelProvider(this, viewModelFactory)[AdminObjectPickerViewModel::class.java]
    }

    /**
     * Links the two stages: it is written when a station is tapped and read when an object is
     * tapped.
     */
    private var selectedStation: StationDto? = null

    /**
     * Built with the fragment rather than the view, so one instance is reattached whenever the
     * view is recreated.
     */
    private val stationsAdapter = StationAdapter { onStationSelected(it) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        AdminComponent.create(context).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = AdminObjectPickerFragmentBinding.inflate(inflater, container, false)
        // Not null here, because it was assigned on the previous line.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return
        b.stationsList.layoutManager = LinearLayoutManager(requireContext())
        b.stationsList.adapter = stationsAdapter
        b.objectsList.layoutManager = LinearLayoutManager(requireContext())

        b.searchField.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Each text change starts a new search with the current text, and null text becomes an
            // empty query.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.searchStations(s?.toString().orEmpty())
            }
            override fun afterTextChanged(s: android.text.Editable?) {}
        })

        viewModel.progress.observe(viewLifecycleOwner) {
            b.progressBar.visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.stations.observe(viewLifecycleOwner) { stationsAdapter.submitList(it) }
        // Every emission installs a fresh adapter, so the new rows replace the old list instead of
        // being diffed against it.
        viewModel.objects.observe(viewLifecycleOwner) { rows ->
            val objectsAdapter = AdminStationObjectAdapter { row -> onObjectSelected(row) }
            b.objectsList.adapter = objectsAdapter
            objectsAdapter.submitList(rows)
        }
    }

    private fun onStationSelected(station: StationDto) {
        selectedStation = station
        val b = binding ?: return
        // The switch to the objects stage only goes one way, since nothing here shows the station
        // list again.
        b.stationsList.visibility = View.GONE
        b.objectsList.visibility = View.VISIBLE
        viewModel.loadObjects(station.id)
    }

    private fun onObjectSelected(row: StationObjectRow) {
        // An object tap with no stored station is ignored and produces no result.
        val station = selectedStation ?: return
        // The caller must listen on this fragment's parent FragmentManager under RESULT_KEY. The
        // object number and station name fall back to empty strings, and kind is sent as the enum
        // constant's name.
        parentFragmentManager.setFragmentResult(
            RESULT_KEY,
            bundleOf(
                ARG_KIND to row.kind.name,
                ARG_OBJECT_ID to row.dto.id,
                ARG_OBJECT_NUMBER to (row.dto.number.orEmpty()),
                ARG_STATION_ID to station.id,
                ARG_STATION_NAME to (station.name.orEmpty())
            )
        )
        // Dismisses only after the result is posted, so the listener receives it as the sheet
        // closes.
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference, because the fragment can outlive its view.
        binding = null
    }

    /** Adapter for the station list: title plus ЕСР code caption. */
    private class StationAdapter(private val onClick: (StationDto) -> Unit) :
        ListAdapter<StationDto, StationAdapter.VH>(
            CustomDiffCallback({ a, b -> a.id == b.id })
        ) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val binding = AdminReferenceListItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return VH(binding)
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            holder.bind(getItem(position), onClick)
        }

        class VH(private val binding: AdminReferenceListItemBinding) :
            RecyclerView.ViewHolder(binding.root) {

            fun bind(station: StationDto, onClick: (StationDto) -> Unit) {
                // A station with no name falls back to a title built from its id. A missing ESR
                // code leaves the subtitle blank.
                binding.rowTitle.text = station.name ?: "Станция №${station.id}"
                binding.rowSubtitle.text = station.esr_code?.let { "код ЕСР $it" } ?: ""
                binding.root.setOnClickListener { onClick(station) }
            }
        }
    }

    companion object {
        /**
         * These keys are the contract between this picker and whichever fragment reads its result
         * Bundle.
         */
        const val RESULT_KEY = "object_picker_result"
        const val ARG_KIND = "kind"
        const val ARG_OBJECT_ID = "objectId"
        const val ARG_OBJECT_NUMBER = "objectNumber"
        const val ARG_STATION_ID = "stationId"
        const val ARG_STATION_NAME = "stationName"

        fun newInstance(): AdminObjectPickerFragment = AdminObjectPickerFragment()
    }
}
