package dev.qualeren.admin.data

import dev.qualeren.admin.remote.ReportsService

import javax.inject.Inject

import okhttp3.ResponseBody

import retrofit2.Response

/**
 * Отчёты: сервис возвращает Response<ResponseBody>, а не DTO, и результат —
 * [ReportResult]: тело, либо код + текст ошибки.
 */
class ReportsRepository @Inject constructor(
    private val service: ReportsService,
) {
    /**
     * sheetType and date reach the service unchanged, a null date included.
     */
    suspend fun fetch(sheetType: String, objectId: Int, date: String?): ReportResult =
        toResult(service.getReport(type = sheetType, id = objectId, date = date))

    /** Отчёт по контактной сети. */
    suspend fun fetchContactNetwork(query: ContactNetworkQuery): ReportResult =
        toResult(service.getContactNetwork(query.toParams()))

    /** Отчёт по смежным путям. */
    suspend fun fetchAdjacentTracks(query: AdjacentTracksQuery): ReportResult =
        toResult(service.getAdjacentTracks(query.toParams()))

    /**
     * Нормализует [Response] отчёта в [ReportResult]. Успешный ответ без тела —
     * это ошибка «Пустой ответ сервера»; для неуспешного ответа берётся текст
     * из errorBody, а при его отсутствии — «Ошибка сервера».
     */
    private fun toResult(response: Response<ResponseBody>): ReportResult {
        return if (response.isSuccessful) {
            // string() reads the whole body into memory and closes it, so it can be read once.
            val html = response.body()?.string()?.takeIf { it.isNotEmpty() }
            // Success without a body (204, or a zero-length 200) becomes Error carrying that success code.
            if (html != null) ReportResult.Html(html)
            else ReportResult.Error(response.code(), "Пустой ответ сервера")
        } else {
            // For non-2xx codes the error body text becomes the message as is.
            ReportResult.Error(
                code = response.code(),
                message = response.errorBody()?.string() ?: "Ошибка сервера",
            )
        }
    }
}
