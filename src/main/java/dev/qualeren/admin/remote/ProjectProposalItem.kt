/*
 * Holds one proposal row: current distance and height with source and confirmation, proposed
 * values with author and reason, then status and resolution details.
 */
package dev.qualeren.admin.remote

data class ProjectProposalItem(
    val proposalId: Int,
    val oporaLabel: String,
    val station: String?,
    val sector: String?,
    val current: ProjectValues,
    val currentSource: String?,
    val currentConfirmedBy: String?,
    val currentConfirmedAt: String?,
    val proposal: ProjectValues,
    val proposedBy: String?,
    val proposedAt: String?,
    val reason: String?,
    val status: String,
    val resolvedBy: String?,
    val resolvedAt: String?,
    val comment: String?,
    val resolutionSource: String?,
    val rechecked: Int?,
)
