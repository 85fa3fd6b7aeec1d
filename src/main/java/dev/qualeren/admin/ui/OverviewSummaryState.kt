package dev.qualeren.admin.ui

import dev.qualeren.admin.remote.SummaryAttentionEntryDto
import dev.qualeren.admin.remote.SummaryRowDto

/**
 * Outcome of loading the overview summary.
 *
 * Failures are expressed as states, never as a crash or a silently-empty block.
 */
sealed class OverviewSummaryState {
    /**
     * Loaded summary, and the only state that carries rows and attention entries; coverageCaption
     * is optional and may be null.
     */
    data class Ready(
        val rows: List<SummaryRowDto>,
        val attention: List<SummaryAttentionEntryDto>,
        val coverageCaption: String?,
    ) : OverviewSummaryState()

    /** Failure with a message to show. */
    data class Failed(val message: String) : OverviewSummaryState()

    /** The summary isn't available on the server yet. */
    object NotYetOnServer : OverviewSummaryState()

    /** The summary request timed out with no numbers to show. */
    object TimedOut : OverviewSummaryState()
}
