/*
 * Builds the contact network report form on an existing view binding. `bind` sets up the parity
 * chips, a sector/station scope toggle, a road spinner that loads sectors, a station search field,
 * the period buttons and the generate button. The view model's road, sector and station lists are
 * observed and copied into fields so that spinner positions can be mapped back to ids, with
 * position 0 of each spinner reserved for a placeholder. Generate runs `readQuery`, then the
 * query's own `validate`, and passes the query to `onGenerate` only when both succeed; otherwise
 * it shows the message in the error view.
 */
package dev.qualeren.admin.ui

import android.app.DatePickerDialog
import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.chip.Chip
import dev.qualeren.admin.R
import dev.qualeren.admin.core.ensureTouchTarget
import dev.qualeren.admin.data.ContactNetworkQuery
import dev.qualeren.admin.data.TrackParity
import dev.qualeren.admin.databinding.AdminReportFragmentBinding
import dev.qualeren.admin.remote.RailwayDto
import dev.qualeren.admin.remote.SectorDto
import dev.qualeren.admin.remote.StationDto
import java.util.Calendar
import java.util.Locale

/**
 * Панель запроса отчёта «Сеть контактов».
 */
class AdminContactNetworkForm(
    private val fragment: Fragment,
    private val b: AdminReportFragmentBinding,
    private val viewModel: AdminReportViewModel,
    private val onGenerate: (ContactNetworkQuery) -> Unit,
) {

    /**
     * Resolved on every access through `requireContext`, which throws `IllegalStateException` if
     * the fragment is no longer attached.
     */
    private val ctx get() = fragment.requireContext()

    /**
     * Last lists given to the spinners; list index i matches spinner position i + 1 because
     * position 0 is the placeholder item.
     */
    private var roads: List<RailwayDto> = emptyList()
    private var sectors: List<SectorDto> = emptyList()
    private var stations: List<StationDto> = emptyList()
    private var startDate: String? = null
    private var endDate: String? = null
    /** Пока true, выбор в спиннере дороги не запускает загрузку участков. */
    private var suppress = false

    fun bind(owner: LifecycleOwner) {
        // Чипы четности.
        b.cnParityChips.removeAllViews()
        // One checkable chip per parity value, tagged with the enum so that `readQuery` can read
        // the selection back; ANY starts checked.
        TrackParity.values().forEach { parity ->
            b.cnParityChips.addView(Chip(ctx).apply {
                id = View.generateViewId()
                text = parity.title
                tag = parity
                isCheckable = true
                isChecked = parity == TrackParity.ANY
            }.ensureTouchTarget())
        }

        // Переключатель границ: участок / станция.
        b.cnScopeToggle.check(b.cnScopeSector.id)
        // Unchecking events are ignored. Only the newly checked button decides which group is
        // visible: the station group in station mode, otherwise the sector group.
        b.cnScopeToggle.addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (!isChecked) return@addOnButtonCheckedListener
            val station = checkedId == b.cnScopeStation.id
            b.cnSectorGroup.visibility = if (station) View.GONE else View.VISIBLE
            b.cnStationGroup.visibility = if (station) View.VISIBLE else View.GONE
        }

        // Дороги -> спиннер.
        viewModel.roads.observe(owner) { list ->
            roads = list
            // Held true while the adapter is replaced, so any road selection callback arriving in
            // that window returns early instead of resetting sectors.
            suppress = true
            b.cnRoadSpinner.adapter = adapter(
                listOf(ctx.getString(R.string.admin_cn_road_all)) +
                    list.map { it.name ?: it.short_name ?: "№${it.id}" },
            )
            suppress = false
        }
        // Участки выбранной дороги -> спиннер.
        viewModel.sectors.observe(owner) { list ->
            sectors = list
            b.cnSectorSpinner.adapter = adapter(
                listOf(ctx.getString(R.string.admin_cn_sector_pick)) +
                    list.map { it.name ?: "№${it.id}" },
            )
        }
        // Найденные станции -> спиннер.
        viewModel.stations.observe(owner) { list ->
            stations = list
            b.cnStationSpinner.adapter = adapter(
                listOf(ctx.getString(R.string.admin_cn_station_pick)) +
                    list.map { (it.name ?: "№${it.id}") + (it.esr_code?.let { e -> " · $e" } ?: "") },
            )
        }
        // Placeholder-only adapters until the view model delivers lists, so `selectedItemPosition`
        // is 0 and maps to no id.
        b.cnSectorSpinner.adapter = adapter(listOf(ctx.getString(R.string.admin_cn_sector_pick)))
        b.cnStationSpinner.adapter = adapter(listOf(ctx.getString(R.string.admin_cn_station_pick)))

        b.cnRoadSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p: AdapterView<*>?, v: View?, pos: Int, id: Long) {
                if (suppress) return
                // Position 0 is the "all roads" entry, which clears the sectors without loading
                // any. For example, position 3 picks `roads[2]` and requests its sectors, which
                // arrive later through the sectors observer.
                if (pos <= 0) {
                    sectors = emptyList()
                    b.cnSectorSpinner.adapter = adapter(
                        listOf(ctx.getString(R.string.admin_cn_sector_pick)),
                    )
                } else {
                    roads.getOrNull(pos - 1)?.let { viewModel.loadSectors(it.id) }
                }
            }
            override fun onNothingSelected(p: AdapterView<*>?) = Unit
        }

        // Поиск станции по введённому тексту.
        b.cnStationSearch.setOnEditorActionListener { _, actionId, event ->
            val go = actionId == EditorInfo.IME_ACTION_SEARCH ||
                (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER &&
                    event.action == KeyEvent.ACTION_DOWN)
            // Fires on the IME search action or on an Enter key-down. Returning `go` consumes only
            // those events. Null text is sent as an empty string.
            if (go) viewModel.searchStations(b.cnStationSearch.text?.toString().orEmpty())
            go
        }

        b.cnPeriodFrom.setOnClickListener { pickDate(isFrom = true) }
        b.cnPeriodTo.setOnClickListener { pickDate(isFrom = false) }
        // Dropping both bounds makes `renderPeriod` restore the default button labels.
        b.cnPeriodClear.setOnClickListener {
            startDate = null; endDate = null; renderPeriod()
        }

        b.btnGenerateContact.setOnClickListener { generate() }
    }

    /**
     * The dropdown item layout is used for both the closed spinner and its list.
     */
    private fun adapter(items: List<String>) =
        ArrayAdapter(ctx, android.R.layout.simple_spinner_dropdown_item, items)

    /** Выбор даты начала или конца периода. */
    private fun pickDate(isFrom: Boolean) = pickIsoDate(ctx) { iso ->
        if (isFrom) startDate = iso else endDate = iso
        renderPeriod()
    }

    private fun renderPeriod() {
        // Each button shows the chosen ISO date in its "set" string, or its default label when
        // that bound is null.
        b.cnPeriodFrom.text = startDate?.let {
            ctx.getString(R.string.admin_cn_period_from_set, it)
        } ?: ctx.getString(R.string.admin_cn_period_from)
        b.cnPeriodTo.text = endDate?.let {
            ctx.getString(R.string.admin_cn_period_to_set, it)
        } ?: ctx.getString(R.string.admin_cn_period_to)
    }

    /** Сбор параметров запроса из формы; null, если числовое поле заполнено не числом. */
    fun readQuery(): ContactNetworkQuery? {
        // Only the id for the visible scope is filled; the other stays null. Subtracting 1 maps
        // the spinner position to the list, so the placeholder gives `getOrNull(-1)`, which is
        // null.
        val isStation = b.cnScopeToggle.checkedButtonId == b.cnScopeStation.id
        val sectorId = if (isStation) null
            else sectors.getOrNull(b.cnSectorSpinner.selectedItemPosition - 1)?.id
        val stationId = if (isStation) stations.getOrNull(b.cnStationSpinner.selectedItemPosition - 1)?.id
            else null
        // Each km/pk field is parsed on its own. An empty field is allowed as null, but any
        // non-numeric one aborts the whole query with a single message.
        val (kmFrom, kmFromOk) = parseNumber(b.cnKmFrom.text)
        val (pkFrom, pkFromOk) = parseNumber(b.cnPkFrom.text)
        val (kmTo, kmToOk) = parseNumber(b.cnKmTo.text)
        val (pkTo, pkToOk) = parseNumber(b.cnPkTo.text)
        if (!(kmFromOk && pkFromOk && kmToOk && pkToOk)) {
            showError(ctx.getString(R.string.admin_cn_numbers_only)); return null
        }
        // With no chip checked, `checkedChipId` is `View.NO_ID`, the lookup yields null and parity
        // falls back to ANY.
        val parity = (b.cnParityChips.findViewById<Chip>(b.cnParityChips.checkedChipId)?.tag
            as? TrackParity) ?: TrackParity.ANY
        return ContactNetworkQuery(
            sectorId = sectorId, stationId = stationId, parity = parity,
            kmFrom = kmFrom, pkFrom = pkFrom, kmTo = kmTo, pkTo = pkTo,
            startDate = startDate, endDate = endDate,
            pms = b.cnPms.text?.toString().orEmpty(),
            pch = b.cnPch.text?.toString().orEmpty(),
            ech = b.cnEch.text?.toString().orEmpty(),
        )
    }

    /** Пустое поле — не задано (null), непустое должно быть числом (иначе ok=false). */
    private fun parseNumber(text: CharSequence?): Pair<Int?, Boolean> {
        // Surrounding whitespace is trimmed, so " 7 " becomes (7, true). `toIntOrNull` rejects
        // decimals and out-of-range values: "3.5" gives (null, false).
        val s = text?.toString()?.trim().orEmpty()
        if (s.isEmpty()) return null to true
        val v = s.toIntOrNull()
        return v to (v != null)
    }

    private fun generate() {
        // `readQuery` has already shown its own error when it returns null. `validate` returns a
        // message or null, and the error view is hidden only once both checks pass.
        val query = readQuery() ?: return
        query.validate()?.let { showError(it); return }
        b.cnError.visibility = View.GONE
        onGenerate(query)
    }

    private fun showError(text: String) {
        b.cnError.visibility = View.VISIBLE
        b.cnError.text = text
    }
}

/** Date picker opened on today; the chosen day goes to [onPicked] as yyyy-MM-dd. */
internal fun pickIsoDate(context: Context, onPicked: (String) -> Unit) {
    val cal = Calendar.getInstance()
    // The picker reports a zero-based month, hence `m + 1` (month 0 becomes "01"). `Locale.ROOT`
    // keeps the digits ASCII and zero-padded.
    DatePickerDialog(
        context,
        { _, y, m, d -> onPicked(String.format(Locale.ROOT, "%04d-%02d-%02d", y, m + 1, d)) },
        cal.get(Calendar.YEAR),
        cal.get(Calendar.MONTH),
        cal.get(Calendar.DAY_OF_MONTH),
    ).show()
}
