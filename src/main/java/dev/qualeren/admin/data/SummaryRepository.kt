/*
 * Fetches summary data at four scopes: the whole network, or one road, sector or station by id,
 * each with optional date bounds. Every call goes through wrap. wrap turns the HTTP response, or
 * any thrown Exception, into one SummaryResult case, so callers branch on the result instead of
 * catching.
 */
package dev.qualeren.admin.data

import dev.qualeren.admin.remote.SummaryResponseDto
import dev.qualeren.admin.remote.SummaryService
import javax.inject.Inject
import retrofit2.HttpException
import retrofit2.Response

class SummaryRepository @Inject constructor(private val service: SummaryService) {

    suspend fun network(dateFrom: String? = null, dateTo: String? = null): SummaryResult =
        wrap { service.network(dateFrom, dateTo) }

    suspend fun road(id: Int, dateFrom: String? = null, dateTo: String? = null): SummaryResult =
        wrap { service.road(id, dateFrom, dateTo) }

    suspend fun sector(id: Int, dateFrom: String? = null, dateTo: String? = null): SummaryResult =
        wrap { service.sector(id, dateFrom, dateTo) }

    suspend fun station(id: Int, dateFrom: String? = null, dateTo: String? = null): SummaryResult =
        wrap { service.station(id, dateFrom, dateTo) }

    private suspend fun wrap(block: suspend () -> Response<SummaryResponseDto>): SummaryResult {
        return try {
            val resp = block()
            when {
                // A 2xx with a null body becomes Error rather than Ok, because Ok needs data.
                resp.isSuccessful -> resp.body()?.let { SummaryResult.Ok(it) }
                    ?: SummaryResult.Error(IllegalStateException("summary: пустое тело при 2xx"))
                // Codes 404 and 503 get their own cases before the fallback. Any other non-2xx
                // code, such as 500, becomes Error wrapping an HttpException.
                resp.code() == 404 -> SummaryResult.NotYetOnServer
                resp.code() == 503 -> SummaryResult.TimedOut
                else -> SummaryResult.Error(HttpException(resp))
            }
        } catch (e: Exception) {
            SummaryResult.Error(e)
        }
    }
}
