/*
 * Drives the admin map screen. It observes AdminMapViewModel's stations, measurement points,
 * breadcrumbs, road, sector and assessor lists, and its status values, and on each change redraws
 * the tile map and the fallback schema from one merged point list through render. Spinners, kind
 * and period chips, the photo check and the layer switch feed choices back into the view model.
 * The fragment remembers the last road and sector it sent, so spinner callbacks that repeat them
 * are ignored. Taps on points, rows and breadcrumbs either enter a station, open a measurement
 * detail in the shutter or climb a level. On first creation the arguments decide between loading
 * the network and opening one station.
 */
package dev.qualeren.admin.ui

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.chip.Chip
import dev.qualeren.admin.AdminApp
import dev.qualeren.admin.R
import dev.qualeren.admin.core.ViewModelFragment
import dev.qualeren.admin.core.cachedBannerText
import dev.qualeren.admin.core.ensureTouchTarget
import dev.qualeren.admin.core.event
import dev.qualeren.admin.core.showError
import dev.qualeren.admin.core.showToast
import dev.qualeren.admin.data.MapPeriod
import dev.qualeren.admin.data.MapPeriodKind
import dev.qualeren.admin.data.ObjectKind
import dev.qualeren.admin.databinding.AdminMapFragmentBinding
import dev.qualeren.admin.di.AdminComponent
import dev.qualeren.admin.remote.AdminUserDto
import dev.qualeren.admin.remote.MeasurementService
import dev.qualeren.admin.remote.RailwayDto
import dev.qualeren.admin.remote.SectorDto
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * Карта: станции сети, дорога/участок, крошки, слой замеров с фильтрами.
 * Точки рисует [TileMapView]; без подложки — схема [MapFallbackView].
 * Аргументы: focusStationId, focusLat, focusLon.
 */
class AdminMapFragment : ViewModelFragment<AdminMapFragmentBinding>(R.layout.admin_map_fragment) {

    /**
     * The view model is resolved lazily through the injected factory, so it is first touched in
     * onViewCreated, after onAttach has injected.
     */
    private val viewModel: AdminMapViewModel by viewModel()
    /**
     * A tapped station row enters that station; other row kinds fail the as? cast and do nothing.
     */
    private val stationAdapter = AdminReferenceListAdapter { row ->
        (row as? ReferenceListRow.Station)?.let { viewModel.enterStation(it.dto) }
    }
    /**
     * A tapped measurement row opens it exactly as a tap on its map point does.
     */
    private val pointAdapter = AdminMeasurementPointAdapter(::openPoint)
    /**
     * Guards the initial load, so a new view for the same fragment instance (returning from the
     * back stack) does not load again.
     */
    private var started = false
    /**
     * These lists are kept so a spinner position p can be mapped to item p - 1, because position 0
     * is the "all" or "pick" entry.
     */
    private var roads: List<RailwayDto> = emptyList()
    private var sectors: List<SectorDto> = emptyList()
    private var assessors: List<AdminUserDto> = emptyList()
    /** Road and sector last handed to the view model; a spinner repeating them does nothing. */
    private var roadId: Int? = null
    private var sectorId: Int? = null
    /** The stations failed to load and none are shown: the map says so until a load succeeds. */
    private var mapFailed = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must run before anything reads viewModel, since the lazy view model needs
        // viewModelFactory.
        AdminComponent.create(context).inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = AdminMapFragmentBinding.bind(view)
        b.stationPointsList.layoutManager = LinearLayoutManager(requireContext())
        b.stationPointsList.adapter = stationAdapter
        b.resultsList.layoutManager = LinearLayoutManager(requireContext())
        b.resultsList.adapter = pointAdapter

        bindMap(b)
        bindScope(b)
        bindFilters(b)

        // Progress also feeds render, which hides the empty-map text and blanks the results title
        // while a load runs.
        viewModel.progress.observe(viewLifecycleOwner) { b.progressBar.isVisible = it; render(b) }
        viewModel.error.event(viewLifecycleOwner) {
            showError(it)
            // The map is marked failed only when no stations with coordinates are held. A failed
            // refresh over an already shown map keeps its points and shows no error text.
            mapFailed = viewModel.stationsWithCoords.value.isNullOrEmpty()
            render(b)
        }
        // A non-null time means the shown data came from cache; the banner text is built from that
        // time.
        viewModel.cachedAt.observe(viewLifecycleOwner) { at ->
            b.cachedBanner.isVisible = at != null
            if (at != null) b.cachedBanner.text = cachedBannerText(at)
        }
        viewModel.coverage.observe(viewLifecycleOwner) { render(b) }
        viewModel.selectedStationName.observe(viewLifecycleOwner) { render(b) }
        viewModel.atStationLevel.observe(viewLifecycleOwner) { render(b) }
        viewModel.measurementsActive.observe(viewLifecycleOwner) { render(b) }
        viewModel.stationsWithCoords.observe(viewLifecycleOwner) { stations ->
            mapFailed = false
            stationAdapter.submitList(stations.map { ReferenceListRow.Station(it) })
            render(b)
        }
        viewModel.measurementPoints.observe(viewLifecycleOwner) { points ->
            pointAdapter.submitList(points)
            render(b)
        }
        viewModel.breadcrumbs.observe(viewLifecycleOwner) { renderBreadcrumbs(b, it) }
        binding = b

        // Runs only for a fresh screen; a restored state or a re-created view of this instance
        // skips the load.
        if (savedInstanceState == null && !started) {
            started = true
            val args = arguments
            // The focus is set only when both coordinates are present, since getDouble returns 0.0
            // for a missing key.
            if (args?.containsKey("focusLat") == true && args.containsKey("focusLon")) {
                b.tileMap.focus = args.getDouble("focusLat") to args.getDouble("focusLon")
            }
            // The graph's default -1 means no station.
            val focusStationId = args?.getInt("focusStationId", -1) ?: -1
            // For example, focusStationId 12 opens that station directly, while a missing or -1
            // value loads the whole network.
            if (focusStationId >= 0) viewModel.openStationFocused(focusStationId) else viewModel.load()
        }
    }

    // ── Карта: слои, прозрачность, касания, запасная схема ─────────────────────
    private fun bindMap(b: AdminMapFragmentBinding) {
        // The initial layer and opacity come from the widgets' current state; a seek bar at 60
        // gives an overlay alpha of 0.6.
        b.tileMap.layer = layerFor(b, b.layerToggleGroup.checkedButtonId)
        b.tileMap.overlayAlpha = b.overlayOpacitySeek.progress / 100f
        // Only the newly checked button changes the layer; the uncheck callback of the previous
        // button is ignored.
        b.layerToggleGroup.addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (isChecked) b.tileMap.layer = layerFor(b, checkedId)
        }
        b.overlayOpacitySeek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                b.tileMap.overlayAlpha = progress / 100f
            }
            override fun onStartTrackingTouch(bar: SeekBar?) = Unit
            override fun onStopTrackingTouch(bar: SeekBar?) = Unit
        })
        // Point ids from the map follow render's key scheme: non-negative for stations, negative
        // for measurements.
        b.tileMap.onPointClick = { onPointTapped(it.id) }
        b.tileMap.onTilesUnavailable = {
            // Tiles can't be had: the same points go on the plain schema instead.
            b.tileMap.isVisible = false
            b.tileAttribution.isVisible = false
            b.mapFallback.isVisible = true
            b.fallbackNotice.isVisible = true
        }
        // A one-point cluster acts like a direct tap, while larger ones open a list dialog.
        b.mapFallback.onClusterClick = { c ->
            if (c.count == 1) onPointTapped(c.ids.first()) else showCluster(c)
        }
    }

    /**
     * Any id other than satellite or both, including the no-selection id when nothing is checked,
     * falls back to the scheme layer.
     */
    private fun layerFor(b: AdminMapFragmentBinding, checkedId: Int) = when (checkedId) {
        b.layerSatellite.id -> TileMapView.Layer.SATELLITE
        b.layerBoth.id -> TileMapView.Layer.BOTH
        else -> TileMapView.Layer.SCHEME
    }

    // ── Область: дорога, участок, крошки ─────────────────────────────────────
    private fun bindScope(b: AdminMapFragmentBinding) {
        viewModel.roads.observe(viewLifecycleOwner) { list ->
            roads = list
            b.roadSpinner.adapter = spinnerAdapter(
                listOf(getString(R.string.admin_cn_road_all)) + list.map { it.name ?: it.short_name ?: "№${it.id}" },
            )
            // indexOfFirst gives -1 when roadId is null or not in the list, so + 1 selects
            // position 0, "all roads". A road found at index 2 selects position 3.
            b.roadSpinner.setSelection(list.indexOfFirst { it.id == roadId } + 1)
        }
        viewModel.sectors.observe(viewLifecycleOwner) { list ->
            sectors = list
            b.sectorSpinner.adapter = spinnerAdapter(
                listOf(getString(R.string.admin_cn_sector_pick)) + list.map { it.name ?: "№${it.id}" },
            )
            b.sectorSpinner.setSelection(list.indexOfFirst { it.id == sectorId } + 1)
        }
        onSelected(b.roadSpinner) { pos ->
            val road = roads.getOrNull(pos - 1)
            // Setting an adapter or a selection makes the spinner report a selection again.
            // Comparing with roadId keeps such echoes from reaching the view model.
            if (road?.id != roadId) {
                roadId = road?.id
                // The sector is forgotten with the old road, so the next sector list opens on its
                // "pick" entry.
                sectorId = null
                viewModel.selectRoad(road)
            }
        }
        onSelected(b.sectorSpinner) { pos ->
            val sector = sectors.getOrNull(pos - 1)
            if (sector?.id != sectorId) {
                sectorId = sector?.id
                viewModel.selectSector(sector)
            }
        }
    }

    private fun renderBreadcrumbs(b: AdminMapFragmentBinding, crumbs: List<MapBreadcrumb>) {
        // Going up through the crumbs clears the road or sector, so the spinners follow.
        if (crumbs.none { it.level == 1 } && roadId != null) {
            // Levels 1 and 2 are the road and sector crumbs. The stored id is cleared before
            // setSelection(0), so the spinner's resulting callback sees null equal to null and
            // sends nothing back.
            roadId = null
            b.roadSpinner.setSelection(0)
        }
        if (crumbs.none { it.level == 2 } && sectorId != null) {
            sectorId = null
            b.sectorSpinner.setSelection(0)
        }
        // The crumb row is rebuilt from scratch for each new crumb list.
        b.breadcrumbRow.removeAllViews()
        crumbs.forEachIndexed { i, crumb ->
            if (i > 0) {
                // A separator goes between crumbs, never before the first one.
                b.breadcrumbRow.addView(TextView(requireContext()).apply {
                    text = getString(R.string.admin_object_breadcrumb_separator)
                })
            }
            b.breadcrumbRow.addView(TextView(requireContext()).apply {
                text = crumb.title
                gravity = Gravity.CENTER_VERTICAL
                // Every crumb but the last is a tappable link. The last one, the current level, is
                // bold and inert; with three crumbs, only the first two respond.
                if (i < crumbs.lastIndex) {
                    setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                    setOnClickListener {
                        // Any focus point set from the arguments is dropped before climbing to the
                        // crumb's level.
                        b.tileMap.focus = null
                        viewModel.goToBreadcrumb(crumb.level)
                    }
                } else {
                    setTypeface(typeface, Typeface.BOLD)
                }
            }.ensureTouchTarget())
        }
    }

    // ── Фильтры замеров ──────────────────────────────────────────────────────
    private fun bindFilters(b: AdminMapFragmentBinding) {
        b.btnToggleFilters.setOnClickListener { b.filtersPanel.isVisible = !b.filtersPanel.isVisible }

        // The switch is preset before its listener is attached, so the preset does not echo back
        // into the view model.
        b.measurementsSwitch.isChecked = viewModel.measurementsLayer
        b.measurementsSwitch.setOnCheckedChangeListener { _, on -> viewModel.setMeasurementsLayer(on) }

        // Kinds: "all kinds" (an empty set) or any number of kinds.
        b.kindFilterChips.removeAllViews()
        // The "all kinds" chip has a null tag, so applyFilters drops it; checking only this chip
        // yields an empty set, which means every kind.
        val allKinds = chip(getString(R.string.admin_map_all_kinds), null, viewModel.filterKinds.isEmpty())
        b.kindFilterChips.addView(allKinds)
        val kindChips = ObjectKind.values().map { kind ->
            chip(kind.title, kind, kind in viewModel.filterKinds).also { b.kindFilterChips.addView(it) }
        }
        allKinds.setOnClickListener {
            // Tapping a checkable chip toggles it before this listener runs, so "all" is
            // re-checked in case the tap just unchecked it.
            kindChips.forEach { it.isChecked = false }
            allKinds.isChecked = true
            applyFilters(b)
        }
        kindChips.forEach { c ->
            c.setOnClickListener {
                // "All" is checked exactly when no kind chip is; unchecking the last of two chosen
                // kinds lights it again.
                allKinds.isChecked = kindChips.none { it.isChecked }
                applyFilters(b)
            }
        }

        // Period: one preset, or a custom from/to.
        b.periodFilterChips.removeAllViews()
        MapPeriodKind.values().forEach { kind ->
            val title = if (kind == MapPeriodKind.ALL) getString(R.string.admin_map_period_all) else kind.title
            b.periodFilterChips.addView(chip(title, kind, kind == viewModel.filterPeriod.kind).apply {
                setOnClickListener {
                    val current = viewModel.filterPeriod
                    // Picking the custom chip keeps any from/to bounds already chosen, while a
                    // preset chip drops them.
                    applyFilters(b, if (kind == MapPeriodKind.CUSTOM) {
                        MapPeriod(kind, current.customFrom, current.customTo)
                    } else MapPeriod(kind))
                }
            })
        }
        b.btnPeriodFrom.setOnClickListener {
            // A picked date replaces only that bound of the current period and keeps its kind and
            // the other bound.
            pickIsoDate(requireContext()) { applyFilters(b, viewModel.filterPeriod.copy(customFrom = it)) }
        }
        b.btnPeriodTo.setOnClickListener {
            pickIsoDate(requireContext()) { applyFilters(b, viewModel.filterPeriod.copy(customTo = it)) }
        }

        // Assessor: position 0 is every user.
        viewModel.assessors.observe(viewLifecycleOwner) { list ->
            assessors = list
            b.assessorSpinner.adapter = spinnerAdapter(
                listOf(getString(R.string.admin_home_users)) +
                    list.map { it.full_name?.takeIf(String::isNotBlank) ?: it.username },
            )
            // An unset or unknown assessor id gives -1 + 1 = 0, the "all users" entry.
            b.assessorSpinner.setSelection(list.indexOfFirst { it.id == viewModel.filterAssessorId } + 1)
        }
        onSelected(b.assessorSpinner) { pos ->
            if (assessors.getOrNull(pos - 1)?.id != viewModel.filterAssessorId) applyFilters(b)
        }

        // The check is preset before its listener is attached, and each later toggle reapplies all
        // filters.
        b.onlyWithPhotoCheck.isChecked = viewModel.filterOnlyWithPhoto
        b.onlyWithPhotoCheck.setOnCheckedChangeListener { _, _ -> applyFilters(b) }
        renderFilters(b)
    }

    /**
     * Kinds, assessor and photo are re-read from the widgets on every change. The period comes as
     * an argument because its custom bounds live in the view model, not in a widget.
     */
    private fun applyFilters(b: AdminMapFragmentBinding, period: MapPeriod = viewModel.filterPeriod) {
        val kinds = kindChipsOf(b).filter { it.isChecked }.mapNotNull { it.tag as? ObjectKind }.toSet()
        viewModel.setFilters(
            kinds = kinds,
            assessorId = assessors.getOrNull(b.assessorSpinner.selectedItemPosition - 1)?.id,
            period = period,
            onlyWithPhoto = b.onlyWithPhotoCheck.isChecked,
        )
        renderFilters(b)
    }

    /**
     * Reads the chips back from the group in the order bindFilters added them, "all" first.
     */
    private fun kindChipsOf(b: AdminMapFragmentBinding) =
        (0 until b.kindFilterChips.childCount).map { b.kindFilterChips.getChildAt(it) as Chip }

    private fun renderFilters(b: AdminMapFragmentBinding) {
        val period = viewModel.filterPeriod
        // The from/to row is shown only while the period is custom.
        b.customPeriodRow.isVisible = period.kind == MapPeriodKind.CUSTOM
        // An unset bound shows the plain label; a set one shows its date inside the "set" text.
        b.btnPeriodFrom.text = period.customFrom?.let { getString(R.string.admin_map_period_from_set, it) }
            ?: getString(R.string.admin_map_period_from)
        b.btnPeriodTo.text = period.customTo?.let { getString(R.string.admin_map_period_to_set, it) }
            ?: getString(R.string.admin_map_period_to)
        // The badge counts active filter groups, not values: two kinds plus photo-only gives 2,
        // because the kind set counts once.
        val count = listOf(
            viewModel.filterKinds.isNotEmpty(),
            viewModel.filterAssessorId != null,
            period.kind != MapPeriodKind.ALL,
            viewModel.filterOnlyWithPhoto,
        ).count { it }
        b.btnToggleFilters.text = if (count == 0) getString(R.string.admin_map_filters_button)
            else getString(R.string.admin_map_filters_button_count, count)
    }

    // ── Точки, списки, баннеры, легенда ──────────────────────────────────────
    private fun render(b: AdminMapFragmentBinding) {
        // Reads every LiveData's current value instead of an observer argument, so any observer
        // can call render and get a consistent whole; a null value counts as false or empty.
        val atStation = viewModel.atStationLevel.value == true
        val active = viewModel.measurementsActive.value == true
        val stations = viewModel.stationsWithCoords.value.orEmpty()
        val measurements = viewModel.measurementPoints.value.orEmpty()
        val loading = viewModel.progress.value == true

        // At a station the map shows its measurement points; on the network the stations too.
        val stationPoints = if (atStation) emptyList() else stations.mapNotNull { s ->
            val lat = s.geolocation?.latitude
            val lon = s.geolocation?.longitude
            // Stations without both a latitude and a longitude are left off the map.
            if (lat != null && lon != null) MapFallbackView.Point(s.id, lat, lon) else null
        }
        // Measurements get negative keys so one list can hold both kinds of point; only
        // measurements pass hasPhoto.
        val points = stationPoints + measurements.map { MapFallbackView.Point(measurementKey(it.id), it.lat, it.lon, it.hasPhoto) }
        // Both views get the same points, so switching to the fallback schema needs no reload.
        b.tileMap.setPoints(points)
        b.mapFallback.setPoints(points)
        // The empty text waits for loading to end, so a slow first load shows no "empty" message.
        b.mapEmpty.isVisible = points.isEmpty() && !loading
        b.mapEmpty.text = getString(when {
            // Error text appears only on the network level; at a station, an empty map means the
            // station has no points.
            mapFailed && !atStation -> R.string.admin_map_error
            atStation -> R.string.admin_map_station_empty
            else -> R.string.admin_map_empty
        })

        b.roadSectorFilterGroup.isVisible = !atStation
        // Station filters also need at least one station with coordinates.
        b.stationFiltersGroup.isVisible = !atStation && stations.isNotEmpty()
        b.resultsTitle.isVisible = active
        b.resultsList.isVisible = active
        // While loading with no points yet, the title stays blank rather than saying "empty".
        b.resultsTitle.text = when {
            measurements.isNotEmpty() -> getString(R.string.admin_map_measurements_title)
            loading -> ""
            atStation -> getString(R.string.admin_map_station_empty)
            else -> getString(R.string.admin_map_measurements_empty)
        }

        val coverage = viewModel.coverage.value
        // Up to three banners stack in one view. The coverage banner appears on the network when
        // some stations lack coordinates, for example 80 of 100 placed and 20 missing. The station
        // name appears at a station, and a cap notice appears once the measurement count reaches
        // MEASUREMENTS_CAP.
        val banners = listOfNotNull(
            coverage?.takeIf { !atStation && it.withoutCoords > 0 }?.let {
                getString(R.string.admin_map_coverage_banner, it.withCoords, it.total, it.withoutCoords)
            },
            viewModel.selectedStationName.value?.takeIf { atStation }?.let {
                getString(R.string.admin_map_station_banner, it)
            },
            measurements.size.takeIf { active && it >= MEASUREMENTS_CAP }?.let {
                getString(R.string.admin_map_measurements_banner, it)
            },
        )
        b.coverageBanner.isVisible = banners.isNotEmpty()
        b.coverageBanner.text = banners.joinToString("\n")

        // The legend always explains the current level and adds the measurement line only while
        // that layer is active.
        b.legendBody.text = listOfNotNull(
            getString(if (atStation) R.string.admin_map_legend_body_station else R.string.admin_map_legend_body_network),
            getString(R.string.admin_map_legend_body_measurements).takeIf { active },
        ).joinToString("\n")
        b.legendMeasurements.isVisible = active
        b.legendMeasurements.text = getString(R.string.admin_map_legend_measurements_title) + "\n" +
            getString(R.string.admin_map_legend_measurements_colors)
    }

    /** Measurements share the point lists with stations under negative keys, so ids can't clash. */
    private fun measurementKey(id: Int) = -1 - id

    private fun onPointTapped(key: Int) {
        // Negative keys are measurements: id 0 becomes key -1 and id 41 becomes -42. The lookup
        // compares keys instead of inverting them.
        if (key < 0) {
            viewModel.measurementPoints.value?.firstOrNull { measurementKey(it.id) == key }?.let(::openPoint)
        } else {
            // A tapped station point enters the station, as a row tap does.
            viewModel.stationsWithCoords.value?.firstOrNull { it.id == key }?.let(viewModel::enterStation)
        }
    }

    /**
     * A measurement's dialog label joins its kind, type and date with " · ", skipping missing
     * parts. A station uses its name, or a numbered fallback when it is not found.
     */
    private fun pointLabel(key: Int): String = if (key < 0) {
        viewModel.measurementPoints.value?.firstOrNull { measurementKey(it.id) == key }?.let { p ->
            listOfNotNull(p.resolvedKind?.title, p.typeTitle, p.date).joinToString(" · ")
        }.orEmpty()
    } else {
        viewModel.stationsWithCoords.value?.firstOrNull { it.id == key }?.name ?: "Станция №$key"
    }

    private fun showCluster(cluster: MapFallbackView.Cluster) {
        // Lists at most CLUSTER_LIST_MAX entries. A cluster of 14 shows 10 plus a "more" line for
        // 4; tapping that line does nothing, because getOrNull(10) is null.
        val shown = cluster.ids.take(CLUSTER_LIST_MAX)
        val more = cluster.count - shown.size
        val items = shown.map(::pointLabel) +
            listOfNotNull(more.takeIf { it > 0 }?.let { getString(R.string.admin_map_cluster_more, it) })
        AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.admin_map_cluster_title, cluster.count))
            .setItems(items.toTypedArray()) { _, i -> shown.getOrNull(i)?.let(::onPointTapped) }
            .setNegativeButton(R.string.action_close, null)
            .show()
    }

    /** The point's measurement is fetched whole and opened in the shutter, as the object card does. */
    private fun openPoint(point: MeasurementPoint) {
        // MeasurementService is built from the application component's Retrofit for this single
        // detail request.
        val retrofit = (requireActivity().application as AdminApp).appComponent.provideRetrofit()
        // The request is tied to the view's lifecycle, so leaving the screen cancels it along with
        // the shutter step.
        viewLifecycleOwner.lifecycleScope.launch {
            // Cancellation is rethrown so the coroutine ends quietly. Any other failure shows a
            // toast and stops before the shutter.
            val measurement = try {
                retrofit.create(MeasurementService::class.java).detail(point.id)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                showToast(R.string.admin_map_point_details_failed)
                return@launch
            }
            showMeasurementShutter(
                requireContext(), findNavController(), measurement, point.resolvedKind, point.resolvedObjectId,
            )
        }
    }

    private fun chip(title: String, tag: Any?, checked: Boolean) = Chip(requireContext()).apply {
        // A fresh id lets the chip group track each chip's checked state; the tag carries the enum
        // value the chip stands for.
        id = View.generateViewId()
        text = title
        this.tag = tag
        isCheckable = true
        isChecked = checked
    }.ensureTouchTarget()

    private fun spinnerAdapter(items: List<String>) =
        ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, items)

    private fun onSelected(spinner: Spinner, action: (Int) -> Unit) {
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Only the position is forwarded. This also fires for setSelection and adapter
            // changes, which is why callers compare against stored ids.
            override fun onItemSelected(p: AdapterView<*>?, v: View?, pos: Int, id: Long) = action(pos)
            override fun onNothingSelected(p: AdapterView<*>?) = Unit
        }
    }

    private companion object {
        /** MapPointsRepository stops at 10 pages of 2000. */
        const val MEASUREMENTS_CAP = 20_000
        /**
         * The largest number of entries a cluster dialog lists before summing the rest into one
         * line.
         */
        const val CLUSTER_LIST_MAX = 10
    }
}
