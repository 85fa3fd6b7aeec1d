/*
 * Shows three lists in one RecyclerView: corrections, a norm reference with a search box, and
 * proposals filtered by status chips. It lets a user with edit rights accept or reject corrections
 * and proposals through dialogs. Every change in the view model's lists, notices, progress or
 * rights leads back to render(), which reads the shared tab field and picks the adapter, the
 * visible controls, the notice and the empty text. Tab selection and onResume call loadCurrentTab
 * so the view model fetches data for the tab on screen. Each dialog checks its input and closes
 * only when the input is valid, then hands the result to the view model, whose done and error
 * events report the outcome.
 */
package dev.qualeren.admin.ui

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.chip.Chip
import com.google.android.material.tabs.TabLayout
import dev.qualeren.admin.R
import dev.qualeren.admin.core.ViewModelFragment
import dev.qualeren.admin.core.ensureTouchTarget
import dev.qualeren.admin.core.showError
import dev.qualeren.admin.data.NormInput
import dev.qualeren.admin.data.ProjectAcceptInput
import dev.qualeren.admin.databinding.AdminCorrectionDialogBinding
import dev.qualeren.admin.databinding.AdminNormsFragmentBinding
import dev.qualeren.admin.databinding.AdminProposalDialogBinding
import dev.qualeren.admin.di.AdminComponent
import dev.qualeren.admin.remote.CorrectionItem
import dev.qualeren.admin.remote.ProjectProposalItem

/**
 * Вкладка «Нормы»: исправления, справочник норм и предложения.
 */
class AdminNormsFragment : ViewModelFragment<AdminNormsFragmentBinding>(R.layout.admin_norms_fragment) {

    /**
     * Holds every list, notice, progress flag and the rights flag that the fragment observes; the
     * adapters below read canEdit from it at bind time.
     */
    private val viewModel: AdminNormsViewModel by viewModel()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection happens in onAttach, before onViewCreated and onResume first read viewModel.
        AdminComponent.create(context).inject(this)
    }

    /**
     * Position of the selected tab, compared against the companion constants; it starts on
     * corrections.
     */
    private var tab = TAB_CORRECTIONS

    /**
     * canEdit is a lambda, so each bind reads the current rights, and a null value counts as no
     * rights; the canEdit observer below forces a rebind when rights change.
     */
    private val correctionAdapter = AdminCorrectionAdapter(
        canEdit = { viewModel.canEdit.value == true },
        onAccept = ::askAccept,
        onReject = ::askReject,
    )
    /**
     * Reference rows have no accept or reject actions, so this adapter takes no callbacks.
     */
    private val normAdapter = AdminNormListAdapter()
    private val proposalAdapter = AdminProposalAdapter(
        canEdit = { viewModel.canEdit.value == true },
        onAccept = ::askAcceptProposal,
        onReject = ::askRejectProposal,
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Kept in a local until every listener is wired; binding is assigned only at the end, so
        // any earlier render() call returns at once.
        val ui = AdminNormsFragmentBinding.bind(view)

        // Число столбцов задано в ресурсах.
        ui.normsList.layoutManager = GridLayoutManager(
            requireContext(),
            resources.getInteger(R.integer.admin_norms_span_count),
        )

        viewModel.progress.observe(viewLifecycleOwner) {
            ui.progressBar.visibility = if (it) View.VISIBLE else View.GONE
            // The list arrives while the load still runs, so the empty state is decided again when it ends.
            render()
        }
        // Each event passes through getContentIfNotHandled, so a message already shown is not
        // shown again when a new view observes the same LiveData.
        viewModel.error.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled { showError(it) }
        }
        viewModel.done.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled {
                Toast.makeText(requireContext(), it, Toast.LENGTH_LONG).show()
            }
        }

        // render() checks emptiness against the view model's value rather than the adapter's item
        // count, so the empty state does not wait for submitList to finish its diff; a list
        // arriving for a hidden tab re-renders harmlessly.
        viewModel.corrections.observe(viewLifecycleOwner) { correctionAdapter.submitList(it).also { render() } }
        viewModel.norms.observe(viewLifecycleOwner) { normAdapter.submitList(it).also { render() } }
        viewModel.proposals.observe(viewLifecycleOwner) { proposalAdapter.submitList(it).also { render() } }

        // Notices carry no payload here; render() reads the current tab's notice itself.
        viewModel.correctionsNotice.observe(viewLifecycleOwner) { render() }
        viewModel.normsNotice.observe(viewLifecycleOwner) { render() }
        viewModel.proposalsNotice.observe(viewLifecycleOwner) { render() }

        // Кнопки зависят от прав — перерисовываем их при смене прав.
        viewModel.canEdit.observe(viewLifecycleOwner) {
            // Rebinding every row makes the adapters call their canEdit lambdas again, so the
            // action buttons follow the new rights.
            correctionAdapter.notifyDataSetChanged()
            proposalAdapter.notifyDataSetChanged()
        }

        // Статус предложений переключается чипами.
        listOf(
            R.string.admin_proposal_status_pending to "pending",
            R.string.admin_proposal_status_accepted to "accepted",
            R.string.admin_proposal_status_rejected to "rejected",
        ).forEach { (labelRes, value) ->
            ui.proposalStatusChips.addView(Chip(requireContext()).apply {
                // A generated id lets checkedChipId find the chip later, and the tag carries the
                // status string passed to loadProposals.
                id = View.generateViewId()
                setText(labelRes)
                tag = value
                isCheckable = true
                // "pending" starts checked, which matches the fallback used when no chip is
                // checked; the chips are added before the listener is set, so this initial check
                // does not trigger a load.
                isChecked = value == "pending"
            }.ensureTouchTarget())
        }
        // If every chip is unchecked, checkedChipId finds no chip, the lookup yields null and the
        // filter falls back to "pending"; for example, unchecking "accepted" reloads pending
        // proposals.
        ui.proposalStatusChips.setOnCheckedStateChangeListener { group, _ ->
            val selected = group.findViewById<Chip>(group.checkedChipId)?.tag as? String ?: "pending"
            viewModel.loadProposals(selected)
        }

        ui.normsTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(t: TabLayout.Tab) {
                // Stores the position first, because both loadCurrentTab and render branch on it;
                // render then shows the data already cached while the new load runs.
                tab = t.position
                loadCurrentTab()
                render()
            }
            // Reselecting a tab does nothing; it neither reloads nor re-renders.
            override fun onTabUnselected(t: TabLayout.Tab) {}
            override fun onTabReselected(t: TabLayout.Tab) {}
        })

        // Поиск срабатывает на Enter, а не на каждую букву.
        ui.normsSearch.setOnEditorActionListener { _, actionId, event ->
            val search = actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
            // Both the IME search action and a hardware Enter key-down trigger a search, and the
            // key-up is ignored, so one press loads once; returning false for other actions leaves
            // them to default handling.
            if (search) viewModel.loadNorms(ui.normsSearch.text?.toString())
            search
        }

        // From here on render() can work; the call below draws the initial tab before any data
        // arrives.
        binding = ui
        render()
    }

    override fun onResume() {
        super.onResume()
        // Reloads the current tab every time the fragment resumes, which also covers the first
        // display.
        loadCurrentTab()
    }

    private fun loadCurrentTab() {
        when (tab) {
            TAB_CORRECTIONS -> viewModel.loadCorrections()
            // Reuses the text still in the search box, so a reload keeps the reference filter;
            // with no view the query is null.
            TAB_REFERENCE -> viewModel.loadNorms(binding?.normsSearch?.text?.toString())
            else -> viewModel.loadProposals()
        }
    }

    private fun render() {
        val ui = binding ?: return

        // The shared RecyclerView gets the adapter for the current tab on every render.
        ui.normsList.adapter = when (tab) {
            TAB_CORRECTIONS -> correctionAdapter
            TAB_REFERENCE -> normAdapter
            else -> proposalAdapter
        }
        ui.normsSearchContainer.visibility = if (tab == TAB_REFERENCE) View.VISIBLE else View.GONE
        ui.proposalStatusChips.visibility = if (tab == TAB_PROPOSALS) View.VISIBLE else View.GONE

        // A non-null notice for the current tab replaces the empty text; a null notice hides the
        // notice view.
        val message = when (tab) {
            TAB_CORRECTIONS -> viewModel.correctionsNotice.value
            TAB_REFERENCE -> viewModel.normsNotice.value
            else -> viewModel.proposalsNotice.value
        }
        ui.normsNotice.visibility = if (message != null) View.VISIBLE else View.GONE
        ui.normsNotice.text = message

        // Empty text shows only when the tab's list is null or empty, there is no notice, and no
        // load is running; for example, corrections empty, notice null and progress true keeps it
        // hidden until the progress observer renders again with false.
        val empty = when (tab) {
            TAB_CORRECTIONS -> (viewModel.corrections.value ?: emptyList()).isEmpty()
            TAB_REFERENCE -> (viewModel.norms.value ?: emptyList()).isEmpty()
            else -> (viewModel.proposals.value ?: emptyList()).isEmpty()
        } && message == null && viewModel.progress.value != true
        ui.normsEmpty.visibility = if (empty) View.VISIBLE else View.GONE

        // The text is set even while hidden, so it already matches the tab when it becomes
        // visible.
        ui.normsEmpty.setText(
            when (tab) {
                TAB_CORRECTIONS -> R.string.admin_norms_corrections_empty
                TAB_REFERENCE -> R.string.admin_norms_reference_empty
                else -> R.string.admin_proposals_empty
            }
        )
    }

    /**
     * Collects new limits and a mandatory reason for a correction, keeping the dialog open until
     * the input passes every check.
     */
    private fun askAccept(item: CorrectionItem) {
        val dialogBinding = AdminCorrectionDialogBinding.inflate(LayoutInflater.from(requireContext()))

        // Подсказка зависит от того, есть ли расхождение с эталоном.
        val mismatch = item.norm.reference_mismatch == true
        // A null reference_mismatch counts as no mismatch.
        dialogBinding.dialogHint.setText(
            if (mismatch) R.string.admin_norms_accept_hint_mismatch else R.string.admin_norms_accept_hint,
        )

        // При расхождении поля пределов остаются пустыми.
        if (!mismatch) {
            // Without a mismatch, the surveyor's limits are prefilled, so the user can accept them
            // as they are or edit them.
            val norm = item.norm.surveyor
            dialogBinding.limitLower.setText(NormInput.numberText(norm?.lower))
            dialogBinding.limitBase.setText(NormInput.numberText(norm?.base))
            dialogBinding.limitUpper.setText(NormInput.numberText(norm?.upper))
        }

        // The positive button gets no listener here; its real listener is attached after show, so
        // a failed check leaves the dialog open instead of letting AlertDialog close it.
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.admin_norms_accept)
            .setView(dialogBinding.root)
            .setPositiveButton(R.string.admin_norms_accept, null)
            .setNegativeButton(R.string.action_cancel, null)
            .create()

        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                // The reason is trimmed, so a reason of only spaces counts as missing.
                val comment = dialogBinding.reasonField.text?.toString()?.trim().orEmpty()

                // The raw text is kept so a blank field (no limit) can be told apart from text
                // that does not parse.
                val rawLower = dialogBinding.limitLower.text?.toString()
                val rawBase = dialogBinding.limitBase.text?.toString()
                val rawUpper = dialogBinding.limitUpper.text?.toString()
                val lower = NormInput.parseNumber(rawLower)
                val base = NormInput.parseNumber(rawBase)
                val upper = NormInput.parseNumber(rawUpper)

                // Мусор — это непустое поле, которое не читается как число.
                val garbage = listOf(rawLower to lower, rawBase to base, rawUpper to upper)
                    .any { (raw, parsed) -> !raw.isNullOrBlank() && parsed == null }

                when {
                    // The checks run in order and only the first failure is shown, always on the
                    // reason field: unparsable input, then limits equal to the device's under a
                    // mismatch, then a missing reason, then no limit at all, then lower above
                    // upper.
                    garbage -> dialogBinding.reasonLayout.error =
                        getString(R.string.admin_norms_limits_garbage)
                    // При расхождении пороги не должны совпадать с порогами устройства.
                    mismatch && NormInput.sameAsDevice(
                        lower, base, upper, item.norm.reference_device,
                    ) -> dialogBinding.reasonLayout.error =
                        getString(R.string.admin_norms_limits_same_as_device)
                    // This check comes after the limit checks, so unparsable or device-equal
                    // limits are reported before a missing reason.
                    comment.isEmpty() -> dialogBinding.reasonLayout.error =
                        getString(R.string.admin_norms_reason_required)
                    // Хотя бы один порог должен быть задан.
                    lower == null && base == null && upper == null ->
                        dialogBinding.reasonLayout.error =
                            getString(R.string.admin_norms_limits_required)
                    // Ordering is checked only when both bounds are given, and base is not
                    // compared; lower 10 with upper 5 fails, while lower 10 with upper blank
                    // passes.
                    lower != null && upper != null && lower > upper ->
                        dialogBinding.reasonLayout.error =
                            getString(R.string.admin_norms_limits_order)
                    else -> {
                        // The dialog closes before the call, and the result is reported through
                        // the view model's done and error events.
                        dialog.dismiss()
                        viewModel.accept(item, lower, base, upper, comment)
                    }
                }
            }
        }
        dialog.show()
    }

    /**
     * Reuses the correction dialog with the limits row hidden, so only a reason is required.
     */
    private fun askReject(item: CorrectionItem) {
        val dialogBinding = AdminCorrectionDialogBinding.inflate(LayoutInflater.from(requireContext()))
        dialogBinding.dialogHint.setText(R.string.admin_norms_reject_hint)
        // Полей пределов у отклонения нет.
        dialogBinding.limitsRow.visibility = View.GONE
        dialogBinding.reasonLayout.hint = getString(R.string.admin_norms_comment_hint)

        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.admin_norms_reject)
            .setView(dialogBinding.root)
            .setPositiveButton(R.string.admin_norms_reject, null)
            .setNegativeButton(R.string.action_cancel, null)
            .create()

        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                val comment = dialogBinding.reasonField.text?.toString()?.trim().orEmpty()
                // An empty reason shows an error and keeps the dialog open.
                if (comment.isEmpty()) {
                    dialogBinding.reasonLayout.error = getString(R.string.admin_norms_reason_required)
                    return@setOnClickListener
                }
                dialog.dismiss()
                viewModel.reject(item, comment)
            }
        }
        dialog.show()
    }

    /**
     * Prefills the proposed distance and height; the validation itself lives in
     * ProjectAcceptInput.check.
     */
    private fun askAcceptProposal(item: ProjectProposalItem) {
        val dialogBinding = AdminProposalDialogBinding.inflate(LayoutInflater.from(requireContext()))
        // Подставляем предложенные значения.
        dialogBinding.proposalDistance.setText(NormInput.numberText(item.proposal.distance))
        dialogBinding.proposalHeight.setText(NormInput.numberText(item.proposal.height))

        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.admin_proposal_accept)
            .setView(dialogBinding.root)
            .setPositiveButton(R.string.admin_proposal_accept, null)
            .setNegativeButton(R.string.action_cancel, null)
            .create()

        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                // Raw strings go straight to check, which reports a single problem or returns the
                // request to send.
                val distance = dialogBinding.proposalDistance.text?.toString()
                val height = dialogBinding.proposalHeight.text?.toString()
                val reason = dialogBinding.proposalReason.text?.toString().orEmpty()

                val result = ProjectAcceptInput.check(reason, item.proposal, distance, height)
                // Old errors are cleared first, so a field that is now valid loses its stale
                // message.
                dialogBinding.proposalDistanceLayout.error = null
                dialogBinding.proposalHeightLayout.error = null
                dialogBinding.proposalReasonLayout.error = null
                when (result) {
                    is ProjectAcceptInput.Checked.Ok -> {
                        dialog.dismiss()
                        // The request passed on is the one built by check, not the raw field text.
                        viewModel.acceptProposal(item, result.request)
                    }
                    is ProjectAcceptInput.Checked.Failed -> {
                        when (result.problem) {
                            // A single NOT_INTEGER problem is split per field: each field is
                            // flagged only if mm reports its own text as Invalid.
                            ProjectAcceptInput.Problem.NOT_INTEGER ->
                                getString(R.string.admin_proposal_not_a_number).also { message ->
                                    // Подсвечиваем только поля с ошибкой ввода.
                                    if (ProjectAcceptInput.mm(distance) == ProjectAcceptInput.Mm.Invalid)
                                        dialogBinding.proposalDistanceLayout.error = message
                                    if (ProjectAcceptInput.mm(height) == ProjectAcceptInput.Mm.Invalid)
                                        dialogBinding.proposalHeightLayout.error = message
                                }
                            // The message is written inline rather than taken from resources, and
                            // it is shown on the reason field.
                            ProjectAcceptInput.Problem.NOTHING_TO_ACCEPT ->
                                dialogBinding.proposalReasonLayout.error =
                                    "Нечего принимать — отклоните предложение"
                            ProjectAcceptInput.Problem.REASON_REQUIRED ->
                                dialogBinding.proposalReasonLayout.error =
                                    getString(R.string.admin_norms_reason_required)
                            else -> Unit
                        }
                    }
                }
            }
        }
        dialog.show()
    }

    /**
     * Same flow as askReject, but with the proposal hint and rejectProposal.
     */
    private fun askRejectProposal(item: ProjectProposalItem) {
        val dialogBinding = AdminCorrectionDialogBinding.inflate(LayoutInflater.from(requireContext()))
        dialogBinding.dialogHint.setText(R.string.admin_proposal_reject_hint)
        // Полей пределов у отклонения нет.
        dialogBinding.limitsRow.visibility = View.GONE
        dialogBinding.reasonLayout.hint = getString(R.string.admin_norms_comment_hint)

        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.admin_norms_reject)
            .setView(dialogBinding.root)
            .setPositiveButton(R.string.admin_norms_reject, null)
            .setNegativeButton(R.string.action_cancel, null)
            .create()

        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                val comment = dialogBinding.reasonField.text?.toString()?.trim().orEmpty()
                if (comment.isEmpty()) {
                    dialogBinding.reasonLayout.error = getString(R.string.admin_norms_reason_required)
                    return@setOnClickListener
                }
                dialog.dismiss()
                viewModel.rejectProposal(item, comment)
            }
        }
        dialog.show()
    }

    /**
     * Tab positions as TabLayout reports them; render and loadCurrentTab treat any other value as
     * the proposals tab.
     */
    companion object {
        private const val TAB_CORRECTIONS = 0
        private const val TAB_REFERENCE = 1
        private const val TAB_PROPOSALS = 2
    }
}
