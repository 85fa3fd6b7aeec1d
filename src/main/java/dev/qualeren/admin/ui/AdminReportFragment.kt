/*
 * Builds, shows and prints HTML reports in three tab-selected modes: one picked object for a date,
 * a contact network query sent by AdminContactNetworkForm, and an adjacent-tracks query read from
 * the form fields. Each generate path first disables printing and then calls AdminReportViewModel.
 * The result observer loads the returned HTML into a WebView, and that WebView's onPageFinished
 * enables Print again. An object selection comes either from the picker's fragment result or from
 * prefill arguments, always through viewModel.select. The selection observer then refreshes the
 * label and the Generate button, while printing reads the mode flags set by the tab listener.
 */
package dev.qualeren.admin.ui

import android.content.Context
import android.os.Bundle
import android.print.PrintAttributes
import android.print.PrintManager
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import dev.qualeren.admin.R
import dev.qualeren.admin.core.ApiErrors
import dev.qualeren.admin.core.ViewModelFragment
import dev.qualeren.admin.core.showError
import dev.qualeren.admin.core.showMessage
import dev.qualeren.admin.data.AdjacentTracksQuery
import dev.qualeren.admin.data.ObjectKind
import dev.qualeren.admin.data.ReportDate
import dev.qualeren.admin.data.ReportResult
import dev.qualeren.admin.data.TrackParity
import dev.qualeren.admin.databinding.AdminReportFragmentBinding
import dev.qualeren.admin.di.AdminComponent
import com.google.android.material.tabs.TabLayout

/**
 * Генерация HTML-отчёта. Режимы: по объекту, по контактной сети или по
 * смежным путям — через вкладки внутри фрагмента, без подэкранов. Отчёт
 * показывается во встроенном [WebView] с распечатыванием через
 * [PrintManager].
 */
class AdminReportFragment :
    ViewModelFragment<AdminReportFragmentBinding>(R.layout.admin_report_fragment) {

    /**
     * Passed to AdminContactNetworkForm as well, so the form and this fragment drive the same
     * ViewModel.
     */
    internal val viewModel: AdminReportViewModel by viewModel()

    /**
     * Set only by the tab listener and read by printCurrentReport to choose the job name; at most
     * one of the two flags is true, because the tab positions differ.
     */
    private var adjacentMode = false
    private var contactMode = false
    private var contactForm: AdminContactNetworkForm? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs on attach, so it is done before onViewCreated first uses viewModel.
        AdminComponent.create(context).inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = AdminReportFragmentBinding.bind(view)
        binding.objectLabel.text = getString(R.string.admin_reports_no_object)
        // Stays disabled until the selection observer sees a kind that has a reportSheetType.
        binding.btnGenerate.isEnabled = false
        configureWebView(binding.reportWebView)

        // The lambda runs when the form submits a query, and it mirrors the other generate
        // buttons.
        val form = AdminContactNetworkForm(this, binding, viewModel) { query ->
            // Печать снова доступна только после загрузки нового отчёта.
            binding.btnPrint.isEnabled = false
            viewModel.generateContactNetwork(query)
        }
        form.bind(viewLifecycleOwner)
        contactForm = form

        // Вне сборки DRP вкладка смежных путей удаляется.
        if (!IS_DRP) {
            // getTabAt yields null if the tab is absent. Removal happens before the listener is
            // added, so removing the tab fires no mode change.
            binding.reportModeTabs.getTabAt(ADJACENT_TAB)?.let {
                binding.reportModeTabs.removeTab(it)
            }
        }
        binding.reportModeTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Position 1 is contact mode, ADJACENT_TAB is adjacent mode, and any other
                // position leaves both flags false, which is object mode.
                contactMode = tab.position == 1
                adjacentMode = tab.position == ADJACENT_TAB
                binding.objectCard.visibility = if (contactMode || adjacentMode) View.GONE else View.VISIBLE
                binding.contactCard.visibility = if (contactMode) View.VISIBLE else View.GONE
                binding.adjacentCard.visibility = if (adjacentMode) View.VISIBLE else View.GONE
                // Roads are requested again each time the contact tab is selected.
                if (contactMode) viewModel.loadRoads()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        binding.btnPickObject.setOnClickListener {
            AdminObjectPickerFragment.newInstance().show(childFragmentManager, "object_picker")
        }
        binding.btnGenerate.setOnClickListener {
            val date = binding.dateField.text?.toString()
            // An invalid date only marks dateLayout and returns; print state and the ViewModel
            // stay untouched.
            if (!ReportDate.isValid(date)) {
                binding.dateLayout.error = getString(R.string.admin_reports_date_invalid)
                return@setOnClickListener
            }
            binding.dateLayout.error = null
            binding.btnPrint.isEnabled = false // печать — только после загрузки нового отчёта
            // Only the normalized form of a valid date is sent to the ViewModel.
            viewModel.generate(ReportDate.normalize(date))
        }
        binding.btnGenerateAdjacent.setOnClickListener {
            val query = AdjacentTracksQuery(
                section = binding.atSection.text?.toString().orEmpty(),
                parity = when (binding.atParity.checkedRadioButtonId) {
                    R.id.atParityOdd -> TrackParity.ODD
                    R.id.atParityEven -> TrackParity.EVEN
                    else -> TrackParity.ANY
                },
                kmFrom = number(binding.atKmFrom.text),
                pkFrom = number(binding.atPkFrom.text),
                kmTo = number(binding.atKmTo.text),
                pkTo = number(binding.atPkTo.text),
                startDate = binding.atDateFrom.text?.toString()?.trim()?.takeIf { it.isNotEmpty() },
                endDate = binding.atDateTo.text?.toString()?.trim()?.takeIf { it.isNotEmpty() },
            )
            // Нечисловой введённый км/ПК (напр. «1а») тоже отдаётся ошибкой рядом с формой —
            // иначе тихий null → «не задано».
            val parsedOk = listOf(
                binding.atKmFrom.text,
                binding.atPkFrom.text,
                binding.atKmTo.text,
                binding.atPkTo.text,
            ).none { !it.isNullOrBlank() && number(it) == null }
            // The numbers-only error takes precedence, so query.validate() runs only when every
            // non-blank km/PK field parsed. For example, "1а" in atKmFrom gives that error, while
            // blank fields pass as null.
            val error = if (!parsedOk) getString(R.string.admin_cn_numbers_only) else query.validate()
            binding.atError.text = error.orEmpty()
            binding.atError.visibility = if (error == null) View.GONE else View.VISIBLE
            // On any error the request is not sent and Print keeps its current state.
            if (error != null) return@setOnClickListener
            binding.btnPrint.isEnabled = false
            viewModel.generateAdjacentTracks(query)
        }
        binding.btnPrint.setOnClickListener { printCurrentReport() }

        viewModel.progress.observe(viewLifecycleOwner) {
            binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.error.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled { showError(it) }
        }
        // A null selection resets the label and disables Generate, matching the initial state set
        // above.
        viewModel.selection.observe(viewLifecycleOwner) { selection ->
            if (selection == null) {
                binding.objectLabel.text = getString(R.string.admin_reports_no_object)
                binding.btnGenerate.isEnabled = false
            } else {
                // For example, a number "12" gives "<title> № 12", while a blank number with
                // objectId 7 gives "<title> №7" with no space.
                val label = if (selection.objectNumber.isNotBlank()) {
                    "${selection.kind.title} № ${selection.objectNumber}"
                } else {
                    "${selection.kind.title} №${selection.objectId}"
                }
                binding.objectLabel.text =
                    if (selection.stationName.isNotBlank()) "$label · ${selection.stationName}" else label
                // Kinds without a reportSheetType can be shown but cannot be generated.
                binding.btnGenerate.isEnabled = selection.kind.reportSheetType != null
            }
        }
        viewModel.result.observe(viewLifecycleOwner) { result ->
            when (result) {
                is ReportResult.Html -> {
                    binding.reportWebView.visibility = View.VISIBLE
                    binding.printRow.visibility = View.VISIBLE
                    // Print comes back on only through onPageFinished in configureWebView.
                    binding.btnPrint.isEnabled = false // активируется в onPageFinished
                    // Базовый URL — серверный.
                    binding.reportWebView.loadDataWithBaseURL(
                        "https://server.example/",
                        result.html,
                        "text/html",
                        "utf-8",
                        null,
                    )
                }
                is ReportResult.Error -> {
                    binding.reportWebView.visibility = View.GONE
                    binding.printRow.visibility = View.GONE
                    // errorText builds the message from the code and the server detail.
                    showMessage(errorText(result))
                }
                null -> {
                    // Отчёта нет — WebView и строка печати скрыты.
                    binding.reportWebView.visibility = View.GONE
                    binding.printRow.visibility = View.GONE
                }
                else -> {}
            }
        }

        // Stored after the observers are registered. onPageFinished, printCurrentReport and the
        // prefill step below all read the view through this field rather than the local.
        this.binding = binding

        // Выбор объекта в пикере: тип, id, номер и станция приходят в результате.
        childFragmentManager.setFragmentResultListener(
            AdminObjectPickerFragment.RESULT_KEY,
            viewLifecycleOwner,
        ) { _, bundle ->
            val kind = runCatching {
                // A missing or unknown kind name makes valueOf throw. runCatching turns that into
                // null, and the result is then ignored.
                ObjectKind.valueOf(bundle.getString(AdminObjectPickerFragment.ARG_KIND).orEmpty())
            }.getOrNull() ?: return@setFragmentResultListener
            viewModel.select(
                ReportSelection(
                    kind = kind,
                    objectId = bundle.getInt(AdminObjectPickerFragment.ARG_OBJECT_ID),
                    objectNumber = bundle.getString(AdminObjectPickerFragment.ARG_OBJECT_NUMBER).orEmpty(),
                    stationName = bundle.getString(AdminObjectPickerFragment.ARG_STATION_NAME).orEmpty(),
                ),
            )
        }

        // Предзаполнение из аргументов — только пока объект не выбран: ViewModel
        // переживает пересоздание фрагмента и хранит последнее состояние.
        val prefilledKind = arguments?.getString("prefillObjectKind")
        // Absent arguments or an absent id both yield -1, which fails the >= 0 check; id 0 is
        // accepted.
        val prefilledId = arguments?.getInt("prefillObjectId", -1) ?: -1
        // Both the kind and the id must be present, so a kind without an id does nothing.
        if (prefilledKind != null && prefilledId >= 0 && viewModel.selection.value == null) {
            val kind = runCatching { ObjectKind.valueOf(prefilledKind) }.getOrNull()
            if (kind != null) {
                viewModel.select(ReportSelection(kind, prefilledId, "", ""))
                // Дата подставляется только после select.
                arguments?.getString("prefillDate")
                    ?.takeIf { ReportDate.isValid(it) }
                    ?.let { prefilledDate ->
                        this.binding?.dateField?.setText(prefilledDate)
                        // prefillAuto — сразу запустить генерацию.
                        if (arguments?.getBoolean("prefillAuto", false) == true &&
                            kind.reportSheetType != null) {
                            // Auto-generation needs a valid prefillDate, prefillAuto set to true,
                            // and a kind that has a reportSheetType. Otherwise the date is only
                            // filled in.
                            viewModel.generate(ReportDate.normalize(prefilledDate))
                        }
                    }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The form holds this view's binding; onViewCreated makes a new one with the next view.
        contactForm = null
    }

    private fun configureWebView(webView: WebView) {
        webView.settings.apply {
            // With scripts, file and content access off and network loads blocked, only the inline
            // HTML and its markup render.
            javaScriptEnabled = false // отчёт не исполняет скрипты
            allowFileAccess = false
            allowContentAccess = false
            blockNetworkLoads = true
            useWideViewPort = true // десктоп-страница, не «мобильная» вёрстка
            loadWithOverviewMode = true // и влезает целиком на узкий экран
            // zoom вместо горизонтального скролла: pinch без кнопок на экране
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
        }
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // The fragment's binding field is used here because the listener can fire after
                // the view is gone, in which case it does nothing.
                binding?.btnPrint?.isEnabled = true // после загрузки
            }
        }
        // Таблица шире экрана прокручивается внутри WebView, а не родительским ScrollView.
        webView.setOnTouchListener { view, event ->
            when (event.action) {
                // On DOWN and MOVE the parent is told not to intercept the gesture, so swipes stay
                // with the WebView.
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE ->
                    view.parent?.requestDisallowInterceptTouchEvent(true)
            }
            // Returning false lets the WebView itself still handle the event for scrolling and
            // zoom.
            false
        }
    }

    /** Человекочитаемая ошибка с кодом + detail сервера, если есть. */
    internal fun errorText(result: ReportResult.Error): String {
        val base = getString(R.string.admin_reports_load_error)
        // The server detail is used when ApiErrors can extract one; otherwise the raw message is
        // used.
        val detail = ApiErrors.parse(result.message).detail ?: result.message
        // Blank text or text starting with "<", such as an HTML error page, is dropped, and longer
        // detail is cut to 200 characters. For example, code 500 with "<html>…" gives "<base> (код
        // 500)".
        val cleaned = detail.trim().takeIf { it.isNotEmpty() && !it.startsWith("<") }?.take(200)
        val code = result.code
        return if (cleaned != null) "$base (код $code): $cleaned" else "$base (код $code)"
    }

    /**
     * Печать текущего отчёта через PrintManager на A4. Имя задания зависит от
     * режима: смежные пути, контактная сеть или заголовок с номером объекта.
     */
    private fun printCurrentReport() {
        // Returns without printing if the view has already been destroyed.
        val webView = binding?.reportWebView ?: return
        val printManager =
            requireContext().getSystemService(Context.PRINT_SERVICE) as? PrintManager ?: return
        // Only object mode uses the number. An empty number leaves a trailing space that trim
        // removes, so the job name is the bare title.
        val number = viewModel.selection.value?.objectNumber.orEmpty()
        val jobName = when {
            adjacentMode -> getString(R.string.admin_at_print_job)
            contactMode -> getString(R.string.admin_cn_print_job)
            else -> "${getString(R.string.admin_reports_title)} $number".trim()
        }
        // The adapter prints whatever the WebView currently shows.
        val adapter = webView.createPrintDocumentAdapter(jobName)
        printManager.print(
            jobName,
            adapter,
            PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).build(),
        )
    }

    /**
     * For example, " 12 " gives 12, while "1а", an empty field or null give null.
     */
    private fun number(text: CharSequence?): Int? =
        text?.toString()?.trim()?.toIntOrNull()

    /**
     * Holds constants used only by this fragment.
     */
    private companion object {
        /** Сборка DRP: при false вкладка «Смежные пути» удаляется. */
        private val IS_DRP = true

        /** Индекс вкладки «Смежные пути». */
        private const val ADJACENT_TAB = 2
    }
}
