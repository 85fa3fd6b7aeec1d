/*
 * Checks how ReportsRepository.fetch turns a report response into Html or Error.
 */
package dev.qualeren.admin.data

import dev.qualeren.admin.remote.ReportsService
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Response

class ReportsRepositoryTest {

    /**
     * All three service calls return the same canned response, so only fetch's handling of it is
     * under test.
     */
    private fun repository(response: Response<ResponseBody>) = ReportsRepository(object : ReportsService {
        override suspend fun getReport(type: String, id: Int, date: String?) = response
        override suspend fun getContactNetwork(params: Map<String, String>) = response
        override suspend fun getAdjacentTracks(params: Map<String, String>) = response
    })

    @Test
    fun emptySuccessIsAnErrorAndAFailureKeepsItsBody() = runBlocking {
        // An empty success body is an error with the success status; a failure keeps its status
        // and raw body text.
        assertEquals(ReportResult.Error(200, "Пустой ответ сервера"), repository(Response.success("".toResponseBody())).fetch("platform", 1, null))
        assertEquals(ReportResult.Error(204, "Пустой ответ сервера"), repository(Response.success<ResponseBody>(204, null)).fetch("platform", 1, null))
        assertEquals(ReportResult.Html("<p>1</p>"), repository(Response.success("<p>1</p>".toResponseBody())).fetch("platform", 1, null))
        assertEquals(ReportResult.Error(400, """{"detail":"Нет участка"}"""), repository(Response.error(400, """{"detail":"Нет участка"}""".toResponseBody())).fetch("platform", 1, null))
    }
}
