/*
 * A closed set of outcomes for one summary request: data, 404, 503, or an error carrying its
 * cause.
 */
package dev.qualeren.admin.data

import dev.qualeren.admin.remote.SummaryResponseDto

sealed class SummaryResult {
    data class Ok(val data: SummaryResponseDto) : SummaryResult()

    object NotYetOnServer : SummaryResult()

    object TimedOut : SummaryResult()

    data class Error(val cause: Throwable) : SummaryResult()
}
