/*
 * Renders measurers' proposals to change a project's distance or height as list rows, showing the
 * current project values with their source and confirmation, the proposed values, who proposed
 * them and why, and for resolved items the decision details. The adapter passes the edit
 * permission and both callbacks into VH.bind on every bind. Rows are compared through the lambda
 * given to CustomDiffCallback, which checks proposalId, status, proposedAt and resolvedAt.
 * projectValuesText formats a ProjectValues pair for both the current and the proposed line.
 */
package dev.qualeren.admin.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import dev.qualeren.admin.core.CustomDiffCallback
import dev.qualeren.admin.core.MetrologyFormat
import dev.qualeren.admin.data.ProjectParsing
import dev.qualeren.admin.data.ServerDates
import dev.qualeren.admin.databinding.AdminProposalItemBinding
import dev.qualeren.admin.remote.ProjectProposalItem
import dev.qualeren.admin.remote.ProjectValues

/** Заявки замерщиков на уточнение проектного расстояния/высоты. */
class AdminProposalAdapter(
    private val canEdit: () -> Boolean,
    private val onAccept: (ProjectProposalItem) -> Unit,
    private val onReject: (ProjectProposalItem) -> Unit,
) : ListAdapter<ProjectProposalItem, AdminProposalAdapter.VH>(
    CustomDiffCallback { old, new ->
        old.proposalId == new.proposalId && old.status == new.status &&
            old.proposedAt == new.proposedAt && old.resolvedAt == new.resolvedAt
    },
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH = VH(
        AdminProposalItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        ),
    )

    override fun onBindViewHolder(holder: VH, position: Int) {
        // canEdit() is read at bind time, so a permission change shows only on rows that are bound
        // again.
        holder.bind(getItem(position), canEdit(), onAccept, onReject)
    }

    class VH(private val b: AdminProposalItemBinding) : RecyclerView.ViewHolder(b.root) {
        fun bind(
            item: ProjectProposalItem,
            canEdit: Boolean,
            onAccept: (ProjectProposalItem) -> Unit,
            onReject: (ProjectProposalItem) -> Unit,
        ) {
            // Non-null label and station are joined with " · "; if both are null, the title is
            // empty.
            b.proposalTitle.text = listOfNotNull(item.oporaLabel, item.station).joinToString(" · ")
            b.proposalPlace.text = item.sector.orEmpty()
            b.proposalPlace.isVisible = !item.sector.isNullOrBlank()

            val source = ProjectParsing.sourceTitle(item.currentSource)
            // A blank join becomes null, so without a confirmer or date the parentheses hold only
            // the source title, for example "(source)" rather than "(source; )".
            val confirmedMeta = listOfNotNull(
                item.currentConfirmedBy,
                item.currentConfirmedAt?.let(ServerDates::formatDateTime),
            ).joinToString(" · ").takeIf { it.isNotBlank() }
            b.proposalCurrent.text = "Проект сейчас: ${projectValuesText(item.current)} " +
                "($source${confirmedMeta?.let { "; $it" }.orEmpty()})"
            b.proposalProposed.text = "Предложено замерщиком: ${projectValuesText(item.proposal)}"

            // Always two lines; a missing proposer or reason is replaced by placeholder text, and
            // a missing date is simply dropped.
            b.proposalMeta.text = buildList {
                add(
                    listOfNotNull(
                            item.proposedBy ?: "замерщик не указан",
                            item.proposedAt?.let(ServerDates::formatDateTime),
                        ).joinToString(" · "),
                )
                add("Почему: ${item.reason ?: "причина не указана"}")
            }.joinToString("\n")

            // Any status other than "pending" counts as resolved.
            b.proposalResolution.isVisible = item.status != "pending"
            if (item.status != "pending") {
                // Only "accepted" reads as accepted; every other non-pending status is shown as
                // rejected.
                val decision = if (item.status == "accepted") "Принято" else "Отклонено"
                b.proposalResolution.text = buildList {
                    add(
                        listOfNotNull(
                            decision,
                            item.resolvedBy,
                            item.resolvedAt?.let(ServerDates::formatDateTime),
                        ).joinToString(" · "),
                    )
                    item.comment?.let { add("Причина: $it") }
                    item.resolutionSource?.let {
                        add("источник проекта: ${ProjectParsing.sourceTitle(it)}")
                    }
                    // A recheck count of null or 0 is omitted; only positive counts are listed.
                    item.rechecked?.takeIf { it > 0 }?.let {
                        add("пересчитано замеров: $it")
                    }
                }.joinToString("\n")
            }

            // Buttons appear only for pending items when editing is allowed.
            b.proposalActions.isVisible = canEdit && item.status == "pending"
            // Listeners are reassigned on every bind, so a recycled holder reports the item it
            // currently shows.
            b.btnProposalAccept.setOnClickListener { onAccept(item) }
            b.btnProposalReject.setOnClickListener { onReject(item) }
        }
    }
}

/**
 * Each value is rounded half up by Math.round (1234.5 becomes 1235) before millimeter formatting;
 * a null value prints a placeholder instead.
 */
fun projectValuesText(v: ProjectValues): String {
    fun millimetersText(value: Double?): String =
        value?.let { MetrologyFormat.millimeters(Math.round(it).toInt()) } ?: "не задано"

    return "расстояние ${millimetersText(v.distance)}, высота ${millimetersText(v.height)}"
}
