/*
 * Shows the admin overview screen by wiring LiveData from AdminOverviewViewModel into views and
 * sending taps back to the view model or to navigation. Progress, errors, user, counts, tiles,
 * summary scope, cache time and summary state are each observed with the view lifecycle and handed
 * to bind helpers. Tile labels and the version line are set once per view. Summary rows flow
 * through summaryAdapter, where a tap either drills deeper or, at sector scope, opens the
 * reference screen on that station. Update checks and diagnostics sending run as coroutines tied
 * to the view lifecycle.
 */
package dev.qualeren.admin.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import dev.qualeren.admin.BuildConfig
import dev.qualeren.admin.R
import dev.qualeren.admin.core.ViewModelFragment
import dev.qualeren.admin.core.event
import dev.qualeren.admin.core.showMessage
import dev.qualeren.admin.databinding.AdminOverviewFragmentBinding
import dev.qualeren.admin.di.AdminComponent
import dev.qualeren.admin.remote.SummaryRowDto
import dev.qualeren.admin.util.AppUpdate
import dev.qualeren.admin.util.DiagnosticsReport
import dev.qualeren.admin.util.SessionLog
import kotlinx.coroutines.launch

/**
 * Экран «Обзор»: плитки реестра, разрез справочников, строка версии,
 * проверка обновлений и ручная отправка диагностики.
 */
class AdminOverviewFragment :
    ViewModelFragment<AdminOverviewFragmentBinding>(R.layout.admin_overview_fragment) {

    private val viewModel: AdminOverviewViewModel by viewModel()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onAttach runs before onViewCreated in the fragment lifecycle, so whatever is injected
        // here is in place before the view is set up.
        AdminComponent.create(context).inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = AdminOverviewFragmentBinding.bind(view)

        // Прогресс загрузки страницы.
        viewModel.progress.observe(viewLifecycleOwner) { busy ->
            binding.progressBar.visibility = if (busy) View.VISIBLE else View.GONE
        }

        // Каждая ошибка показывается один раз на событие.
        viewModel.error.event(viewLifecycleOwner) { onError(it) }

        viewModel.currentUser.observe(viewLifecycleOwner) { bindCurrentUser(binding, it) }
        viewModel.counts.observe(viewLifecycleOwner) { bindCounts(binding, it, this) }

        // Подписи плиток реестра (значения приходят из tiles).
        binding.tileObjects.tileLabel.text = getString(R.string.admin_overview_tile_objects)
        binding.tilePeriod.tileLabel.text = getString(R.string.admin_overview_tile_period)
        binding.tileDeviation.tileLabel.text = getString(R.string.admin_overview_tile_deviation)
        // Плитки отклонения и возраста показывают пояснение вместо числа.
        binding.tileDeviation.tileValue.text = getString(R.string.admin_overview_tile_deviation_state)
        // The textSize setter takes sp units, so the explanation text is drawn at 13sp rather than
        // the size used for numeric tile values.
        binding.tileDeviation.tileValue.textSize = 13f
        binding.tileAge.tileLabel.text = getString(R.string.admin_overview_tile_age)
        binding.tileAge.tileValue.text = getString(R.string.admin_overview_tile_age_state)
        binding.tileAge.tileValue.textSize = 13f
        binding.tileVisits.tileLabel.text = getString(R.string.admin_overview_tile_visits)
        viewModel.tiles.observe(viewLifecycleOwner) { bindTiles(binding, it, this) }

        // «Выйти»: выход и переход к авторизации.
        binding.btnLogOut.setOnClickListener {
            // Navigation follows immediately and does not wait for logOut to finish.
            viewModel.logOut()
            findNavController().navigate(R.id.action_admin_home_to_auth)
        }

        // Строка версии: имя версии, код и сборка.
        binding.appVersionLine.text = getString(
            R.string.admin_overview_version_line,
            BuildConfig.VERSION_NAME,
            BuildConfig.VERSION_CODE,
            BuildConfig.PRODUCT,
        )
        binding.btnCheckUpdate.setOnClickListener { checkForUpdate() }
        binding.btnSendDiagnostics.setOnClickListener { sendDiagnosticsReport() }

        // Разрез справочников.
        binding.summaryRows.layoutManager = LinearLayoutManager(requireContext())
        binding.summaryRows.adapter = summaryAdapter
        // The list does not take part in nested scrolling, so the enclosing container handles
        // scrolling for it.
        binding.summaryRows.isNestedScrollingEnabled = false
        // На уровень выше.
        binding.btnSummaryUp.setOnClickListener { viewModel.summaryGoUp() }
        binding.btnOpenReference.setOnClickListener {
            findNavController().navigate(R.id.adminReferenceHostFragment)
        }
        viewModel.summaryScope.observe(viewLifecycleOwner) { bindSummaryScope(binding, it, this) }
        viewModel.cachedAt.observe(viewLifecycleOwner) { bindCachedAt(binding, it, this) }
        viewModel.summaryState.observe(viewLifecycleOwner) { bindSummaryState(binding, it, this) }

        // Assigned only after every observer and listener is wired and before load starts.
        this.binding = binding
        // Called on every onViewCreated, so the data reloads each time the view is recreated, for
        // example when coming back from the reference screen.
        viewModel.load()
    }

    /**
     * This property initializer runs when the fragment is constructed, so the adapter already
     * exists when onViewCreated attaches it to the list, even though it is declared below that
     * method.
     */
    private val summaryAdapter = AdminSummaryRowAdapter { onSummaryRowClicked(it) }

    /**
     * Если текущий разрез — сектор, строки — станции: тап открывает справочник
     * на выбранной станции. Иначе — углубление в выбранную строку.
     */
    private fun onSummaryRowClicked(row: SummaryRowDto) {
        // Reads the scope's current value. If nothing has been emitted yet, the value is null and
        // the tap drills in instead.
        if (viewModel.summaryScope.value is SummaryScope.Sector) {
            // A station row without an id is ignored at sector scope, and nothing is opened.
            val stationId = row.id ?: return
            findNavController().navigate(
                R.id.adminReferenceHostFragment,
                bundleOf("openStationId" to stationId),
            )
        } else {
            viewModel.drillInto(row)
        }
    }

    /** Ручная отправка отчёта диагностики с текущим журналом сессии. */
    private fun sendDiagnosticsReport() {
        // The note is added before the snapshot is taken, so the sent log includes this
        // manual-send entry.
        SessionLog.note("Ручная отправка отчёта из Обзора")
        SessionLog.flush()
        // The coroutine is cancelled when the view is destroyed, so the result message is shown
        // only while the view is still alive.
        viewLifecycleOwner.lifecycleScope.launch {
            val msg = DiagnosticsReport.send(requireContext(), "Ручная отправка из Обзора", SessionLog.snapshot(), kind = "other")
            this@AdminOverviewFragment.showMessage(msg)
        }
    }

    /**
     * Проверка обновлений через [AppUpdate]: сообщение, если версия последняя
     * или проверка не удалась; диалог со скачиванием, если есть новая.
     */
    private fun checkForUpdate() {
        viewLifecycleOwner.lifecycleScope.launch {
            // UpToDate and Failed show a message, with Failed including its reason. Available
            // opens a dialog where "Download" starts downloading that release and "Later" just
            // closes the dialog.
            when (val result = AppUpdate.check()) {
                is AppUpdate.Result.UpToDate ->
                    this@AdminOverviewFragment.showMessage("Установлена последняя версия (" + AppUpdate.currentVersion + ", код " + AppUpdate.currentCode + ").")
                is AppUpdate.Result.Available ->
                    AlertDialog.Builder(requireContext())
                        .setTitle("Доступна версия " + result.release.version)
                        .setMessage("Сейчас установлена " + AppUpdate.currentVersion + " (код " + AppUpdate.currentCode + "). Скачать и установить " + result.release.version + " (код " + result.release.versionCode + ")?")
                        .setPositiveButton("Скачать") { _, _ -> AppUpdate.download(requireContext(), result.release) }
                        .setNegativeButton("Позже", null)
                        .show()
                is AppUpdate.Result.Failed ->
                    this@AdminOverviewFragment.showMessage("Не удалось проверить обновление: " + result.reason)
            }
        }
    }
}
