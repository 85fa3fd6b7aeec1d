/*
 * Shows one measurement as a card together with the chain of measurements from the same visit,
 * driven by a view model whose observable values feed the views. onViewCreated wires the lists,
 * buttons and observers, stores the binding, and then asks the view model to load using the
 * measurementId, objectKind and objectId arguments. Each non-null measurement runs render, which
 * fills the card, enables the navigation buttons and ends by calling renderVisit. The chain is
 * therefore redrawn whenever either the measurement or the visit data changes. Buttons open the
 * object, map, dynamics and report screens with prefilled bundles, export CSV through the view
 * model's export event, or print the card through a hidden WebView.
 */
package dev.qualeren.admin.ui

import android.content.Context
import android.os.Bundle
import android.print.PrintAttributes
import android.print.PrintManager
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dev.qualeren.admin.BuildConfig
import dev.qualeren.admin.R
import dev.qualeren.admin.core.MetrologyFormat
import dev.qualeren.admin.core.ViewModelFragment
import dev.qualeren.admin.core.event
import dev.qualeren.admin.core.showError
import dev.qualeren.admin.data.Csv
import dev.qualeren.admin.data.MeasurementCard
import dev.qualeren.admin.data.MeasurementDisplay
import dev.qualeren.admin.data.NormDisplay
import dev.qualeren.admin.data.ObjectKind
import dev.qualeren.admin.data.ServerDates
import dev.qualeren.admin.databinding.AdminMeasurementCardFragmentBinding
import dev.qualeren.admin.di.AdminComponent
import dev.qualeren.admin.remote.MeasurementDto
import dev.qualeren.admin.util.CsvShare

/** Карточка замера и цепочка замеров того же обхода. */
class AdminMeasurementCardFragment :
    ViewModelFragment<AdminMeasurementCardFragmentBinding>(R.layout.admin_measurement_card_fragment) {

    private val viewModel: AdminMeasurementCardViewModel by viewModel()

    /**
     * Read from the arguments on every access; a missing bundle or key gives -1, and that value is
     * passed to load unchanged.
     */
    private val currentMeasurementId: Int
        get() = arguments?.getInt("measurementId", -1) ?: -1

    /**
     * A tap on a chain row opens that measurement only when it differs from the one on screen, so
     * tapping the current row does nothing.
     */
    private val visitAdapter = AdminVisitRowAdapter { measurementId ->
        if (measurementId != currentMeasurementId) openMeasurement(measurementId)
    }

    /** WebView для печати карточки; ссылка держится, пока страница грузится и печатается. */
    private var printView: WebView? = null

    /**
     * The viewer is shown as a child dialog; its label falls back to "—" when the measurement has
     * no point.
     */
    private val photoAdapter = AdminObjectPhotoAdapter { photo ->
        // Полноэкранный просмотр фото поверх карточки.
        AdminPhotoViewerFragment.newInstance(
            photo.attachment.attachment?.upload_file,
            "точка ${photo.measurement.point ?: "—"}",
        ).show(childFragmentManager, "photo_viewer")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs in onAttach, which comes before onViewCreated, where the view model is
        // first used.
        AdminComponent.create(context).inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = AdminMeasurementCardFragmentBinding.bind(view)

        binding.visitList.layoutManager = LinearLayoutManager(requireContext())
        binding.visitList.adapter = visitAdapter
        // Photos scroll horizontally, while the visit chain uses a vertical list.
        binding.photosList.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.photosList.adapter = photoAdapter
        binding.btnBack.setOnClickListener { findNavController().popBackStack() }

        viewModel.progress.observe(viewLifecycleOwner) { binding.progressBar.isVisible = it }
        viewModel.error.event(viewLifecycleOwner) { showError(it) }

        // Visibility and text change together, so a null error hides the field and clears it.
        viewModel.loadError.observe(viewLifecycleOwner) { error ->
            binding.cardError.isVisible = error != null
            binding.cardError.text = error
        }
        // A null measurement leaves whatever is already drawn; only non-null values reach render.
        viewModel.measurement.observe(viewLifecycleOwner) { measurement ->
            if (measurement != null) render(measurement)
        }

        // The emitted value is ignored because renderVisit also needs the current measurement,
        // which it reads from the view model itself.
        viewModel.visit.observe(viewLifecycleOwner) { renderVisit() }
        viewModel.visitError.observe(viewLifecycleOwner) { error ->
            binding.visitError.isVisible = error != null
            binding.visitError.text = error
        }
        // Any exception thrown by CsvShare.share is caught and turned into a long toast.
        viewModel.export.event(viewLifecycleOwner) { export ->
            // Сбой передачи файла показывается сообщением, без падения.
            runCatching { CsvShare.share(requireContext(), export) }.onFailure {
                Toast.makeText(
                    requireContext(), R.string.admin_mcard_export_failed, Toast.LENGTH_LONG
                ).show()
            }
        }
        binding.btnExportVisit.setOnClickListener { viewModel.exportVisit() }
        binding.btnExportObject.setOnClickListener { viewModel.exportObjectHistory() }
        binding.btnPrintCard.setOnClickListener { printCard() }

        // render and renderVisit read this stored binding and return early while it is null.
        this.binding = binding
        // A missing kind becomes an empty string, and valueOf throws on it or on any unknown name;
        // runCatching turns that into null, so load receives a null kind.
        val objectKind = arguments?.getString("objectKind").orEmpty()
            .let { runCatching { ObjectKind.valueOf(it) }.getOrNull() }
        // A missing or negative object id becomes null, while 0 is kept.
        val objectId = arguments?.getInt("objectId", -1)?.takeIf { it >= 0 }
        viewModel.load(currentMeasurementId, objectKind, objectId)
    }

    private fun render(measurement: MeasurementDto) {
        val binding = binding ?: return
        val kind = viewModel.kind
        val station = MeasurementCard.station(measurement)

        binding.cardContent.isVisible = true
        // Null parts are dropped before joining with " · ", so a measurement without a station
        // gives just the object title and the date.
        binding.cardSubtitle.text = listOfNotNull(
            MeasurementCard.objectTitle(kind, measurement),
            station?.name?.let { "станция $it" },
            ServerDates.formatDateTime(measurement.date),
        ).joinToString(" · ")
        binding.measurementHeading.text = getString(R.string.admin_mcard_measurement_n, measurement.id)
        // When valueMm yields null, the card shows "нет данных" in place of a millimetre value.
        binding.cardValue.text = MeasurementDisplay.valueMm(measurement.value)
            ?.let(MetrologyFormat::millimeters) ?: "нет данных"

        // Coordinates are shown only when both lat and long are present; the non-null asserts rely
        // on that takeIf check.
        val coords = measurement.geolocation?.point
            ?.takeIf { it.lat != null && it.long != null }
            ?.let { "${MetrologyFormat.coordinate(it.lat!!)}, ${MetrologyFormat.coordinate(it.long!!)}" }
        val addition = measurement.geolocation?.geo_addition
        // Missing km, picket or path parts are left out, and without coordinates the text starts
        // with "координаты не записаны".
        val place = listOfNotNull(
            coords ?: "координаты не записаны",
            addition?.km?.let { "км ${Csv.numberText(it)}" },
            addition?.picket?.let { "пикет $it" },
            addition?.path?.let { "путь $it" },
        ).joinToString(", ")

        bindAuthorRow(binding.authorRow, measurement)

        // Сведения о замере; отсутствующие данные показываются явно.
        val photos = MeasurementCard.photoCount(measurement)
        // The facts block always has six lines, and absent values are written out instead of being
        // omitted.
        binding.cardFacts.text = listOf(
            "Дата проведения: ${ServerDates.formatDateTime(measurement.date)}",
            "Тип измерения: ${measurement.type?.type ?: "не указан"}",
            "Точка: ${measurement.point ?: "—"}",
            "Направление: ${MeasurementDisplay.directionLabel(measurement.direction)}",
            "Фотографии: ${if (photos > 0) "есть, $photos" else "нет"}",
            "Место: $place",
        ).joinToString("\n")

        // Проверка по нормам: вердикт и подробности.
        val norm = NormDisplay.lines(measurement.norm_check)
        // The text is the mark for the norm kind followed by whichever of verdict and deviation
        // are present, joined with "; ".
        binding.normVerdict.text = NormDisplay.mark(norm.kind) +
            listOfNotNull(norm.verdict, norm.deviation).joinToString("; ")
        binding.normVerdict.setTextColor(verdictColor(binding.normVerdict, norm.kind))
        // If every detail is null, the joined text is blank and the admin_mcard_norm_none string
        // is shown instead.
        binding.normDetails.text = listOfNotNull(
            norm.reference?.let { "Норма справочника: $it" },
            norm.source,
            norm.mismatch,
            norm.deviceReference,
            norm.recheck,
            norm.project,
            norm.correction,
            norm.surveyor?.let { "Норма замерщика: $it" },
            norm.surveyorDeviation?.let { "по норме замерщика: $it" },
            norm.surveyorReason?.let { "Почему: $it" },
            norm.note,
        ).joinToString("\n").ifBlank { getString(R.string.admin_mcard_norm_none) }

        // Переходы к объекту, карте, динамике и отчёту.
        val canOpenObject = kind != null && station?.id != null && measurement.`object`?.id != null
        // These are the same conditions openObject checks before navigating: a kind, a station id
        // and an object id.
        binding.btnObject.isEnabled = canOpenObject
        binding.btnOnMap.isEnabled = measurement.geolocation?.point?.lat != null &&
            measurement.geolocation?.point?.long != null
        binding.btnCompare.isEnabled = kind != null && measurement.`object`?.id != null
        binding.btnReport.isEnabled = kind?.reportSheetType != null && measurement.`object`?.id != null
        // The day key is split on "-", reversed and joined with ".", so a key of the form A-B-C is
        // displayed as C.B.A.
        val reportDate = ServerDates.utcDayKey(measurement.date).split("-").reversed().joinToString(".")
        // A kind without a report sheet gets the "no report" label, and its button is also
        // disabled; OPORA gets the support-sheet label, and a null kind falls through to the
        // generic label.
        binding.btnReport.text = when {
            kind != null && kind.reportSheetType == null -> getString(R.string.admin_mcard_report_none)
            kind == ObjectKind.OPORA -> // для опор — отдельный лист
                getString(R.string.admin_cn_support_sheet_on, reportDate)
            else -> getString(R.string.admin_mcard_report_on, reportDate)
        }
        binding.btnExportObject.isEnabled = kind != null && measurement.`object`?.id != null

        // Listeners are set again on every render, so each one captures the newest measurement.
        binding.btnObject.setOnClickListener { openObject(measurement) }
        binding.btnOnMap.setOnClickListener { openOnMap(measurement) }
        binding.btnCompare.setOnClickListener { openCompare(measurement) }
        binding.btnReport.setOnClickListener { openReport(measurement) }

        // Фото и комментарии замера.
        val files = measurement.attachment.orEmpty().filter { it.attachment?.upload_file != null }
        // Only attachments with a non-null upload_file are counted, and the heading and list are
        // hidden when there are none.
        binding.photosHeading.isGone = files.isEmpty()
        binding.photosHeading.text = getString(R.string.admin_mcard_photos_n, files.size)
        binding.photosList.isGone = files.isEmpty()
        // Each file is paired with its measurement so the viewer can label it with the point.
        photoAdapter.submitList(files.map { ObjectPhoto(it, measurement) })
        val notes = MeasurementCard.notes(measurement)
        binding.commentHeading.isGone = notes.isEmpty()
        binding.commentText.isGone = notes.isEmpty()
        // Notes are separated by a blank line.
        binding.commentText.text = notes.joinToString("\n\n")

        // Цепочка перерисовывается вместе с карточкой: в ней отмечен текущий замер.
        renderVisit()
    }

    /**
     * Needs both the binding and a loaded measurement; a null chain is treated as empty.
     */
    private fun renderVisit() {
        val binding = binding ?: return
        val measurement = viewModel.measurement.value ?: return
        val chain = viewModel.visit.value.orEmpty()
        // The total counts every attachment of every chain item, including ones without a file;
        // for example, items with 2 and 1 attachments give 3.
        val photos = chain.sumOf { it.attachment?.size ?: 0 }

        // The photo suffix is appended only when that total is above zero.
        binding.visitHeading.text = getString(R.string.admin_mcard_visit_title, chain.size) +
            if (photos > 0) getString(R.string.admin_mcard_visit_photos, photos) else ""
        binding.visitNote.text = getString(
            R.string.admin_mcard_visit_note,
            MeasurementCard.who(measurement),
            MeasurementCard.objectTitle(viewModel.kind, measurement),
            ServerDates.formatDay(measurement.date),
        )
        binding.btnExportVisit.isEnabled = chain.isNotEmpty()
        // currentId is set before submitList so the adapter knows which row is the measurement on
        // screen.
        visitAdapter.currentId = measurement.id
        visitAdapter.submitList(chain)
    }

    /** Открывает другой замер цепочки в новой карточке с теми же аргументами. */
    private fun openMeasurement(measurementId: Int) {
        // All original arguments are copied and only measurementId is replaced, so objectKind and
        // objectId carry over to the new card.
        val args = Bundle(requireArguments()).apply { putInt("measurementId", measurementId) }
        findNavController().navigate(R.id.adminMeasurementCardFragment, args)
    }

    private fun openObject(measurement: MeasurementDto) {
        val kind = viewModel.kind ?: return
        val station = MeasurementCard.station(measurement) ?: return
        val stationId = station.id!!
        val objectId = measurement.`object`?.id ?: return
        // A number is passed only when the object itself has one; otherwise an empty string is
        // sent.
        val number = MeasurementCard.objectNumber(measurement)
            .takeIf { measurement.`object`?.number != null }
        findNavController().navigate(
            R.id.adminReferenceHostFragment,
            bundleOf(
                "openStationId" to stationId,
                "openObjectKind" to kind.name,
                "openObjectId" to objectId,
                "openObjectNumber" to (number ?: ""),
                "openStationName" to (station.name ?: ""),
            ),
        )
    }

    private fun openOnMap(measurement: MeasurementDto) {
        // Navigation is skipped silently if the point, lat or long is missing.
        val point = measurement.geolocation?.point ?: return
        val lat = point.lat ?: return
        val lon = point.long ?: return
        val station = MeasurementCard.station(measurement)
        findNavController().navigate(
            R.id.adminMapFragment,
            bundleOf("focusLat" to lat, "focusLon" to lon).apply {
                // The station id is added only when it is known.
                station?.id?.let { putInt("focusStationId", it) }
            },
        )
    }

    private fun openCompare(measurement: MeasurementDto) {
        val kind = viewModel.kind ?: return
        val objectId = measurement.`object`?.id ?: return
        // The label is the object title, followed by " · station" when the station has a name.
        findNavController().navigate(
            R.id.adminDynamicsFragment,
            bundleOf(
                "prefillObjectKind" to kind.name,
                "prefillObjectId" to objectId,
                "prefillLabel" to
                    "${MeasurementCard.objectTitle(kind, measurement)}${
                        MeasurementCard.station(measurement)?.name?.let { " · $it" } ?: ""
                    }",
            ),
        )
    }

    private fun openReport(measurement: MeasurementDto) {
        val kind = viewModel.kind ?: return
        val objectId = measurement.`object`?.id ?: return
        // The report gets the raw day key rather than the reversed form shown on the button, and
        // prefillAuto is always true.
        findNavController().navigate(
            R.id.adminReportsFragment,
            bundleOf(
                "prefillObjectKind" to kind.name,
                "prefillObjectId" to objectId,
                "prefillDate" to ServerDates.utcDayKey(measurement.date),
                "prefillAuto" to true,
            ),
        )
    }

    /** HTML карточки загружается в невидимый WebView и уходит в системную печать;
     *  JS, сетевые загрузки и доступ к файлам в этом WebView выключены. */
    private fun printCard() {
        // Printing does nothing without a loaded measurement; the HTML also includes the current
        // visit chain.
        val measurement = viewModel.measurement.value ?: return
        val html = MeasurementCard.printHtml(measurement, viewModel.kind, viewModel.visit.value.orEmpty(), BuildConfig.PRODUCT)
        val context = requireContext()
        // If the print service is unavailable, the method returns without printing.
        val manager = context.getSystemService(Context.PRINT_SERVICE) as? PrintManager ?: return
        // Страницы формата A4.
        val attributes = PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).build()
        val web = WebView(context)
        web.settings.javaScriptEnabled = false
        web.settings.blockNetworkLoads = true
        web.settings.allowFileAccess = false
        printView = web
        // The print job is created only in onPageFinished, after the HTML has loaded, and its
        // title is the card title followed by " № " and the measurement id.
        web.webViewClient = object : WebViewClient() {
            // Печать запускается после загрузки страницы.
            override fun onPageFinished(view: WebView, url: String?) {
                val title = getString(R.string.admin_mcard_title) + " № " + measurement.id
                manager.print(title, view.createPrintDocumentAdapter(title), attributes)
            }
        }
        // The HTML is loaded from a string with a null base URL and UTF-8 encoding.
        web.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The WebView reference is released together with the view.
        printView = null
    }
}
