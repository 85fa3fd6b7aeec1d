/*
 * Request body carrying the comment given when rejecting a proposal.
 */
package dev.qualeren.admin.remote

data class RejectProposalRequest(val comment: String)
