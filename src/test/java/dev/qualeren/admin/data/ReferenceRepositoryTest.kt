/*
 * Checks that ReferenceRepository.listStationObjects keeps the results of the other object kinds
 * when one kind's request fails.
 */
package dev.qualeren.admin.data

import dev.qualeren.admin.remote.InfrastructureObjectDto
import dev.qualeren.admin.remote.PageDto
import dev.qualeren.admin.remote.ReferenceService
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response

class ReferenceRepositoryTest {

    @Test
    fun aFailingKindIsReportedAndTheOtherKindsAreKept() = runBlocking {
        // Every per-station list holds one object and the wire lists are empty; the naves list fails.
        val lists = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ReferenceService::class.java)) { _, method, _ ->
            if (method.name.endsWith("Wires")) PageDto<Any>() else PageDto(results = listOf(InfrastructureObjectDto(1, "1", null)))
        } as ReferenceService
        val service = object : ReferenceService by lists {
            override suspend fun listNaves(stationId: Int?, size: Int?): PageDto<InfrastructureObjectDto> =
                throw HttpException(Response.error<Any>(500, "".toResponseBody()))
        }
        val result = ReferenceRepository(service).listStationObjects(7)
        // Only the failed kind is listed, the rows keep the other kinds in this order, and the
        // empty wire lists add no rows.
        assertEquals(listOf(ObjectKind.NAVES), result.failedKinds)
        assertEquals(
            listOf(ObjectKind.PLATFORM, ObjectKind.OPORA, ObjectKind.TORCEVOE_OGRAZDENIE, ObjectKind.BRIDGE),
            result.rows.map { it.kind },
        )
    }
}
