/*
 * Request body carrying the comment given when rejecting a correction.
 */
package dev.qualeren.admin.remote

data class RejectCorrectionRequest(val comment: String)
