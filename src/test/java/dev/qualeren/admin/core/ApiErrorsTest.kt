/*
 * Checks how ApiErrors turns an HTTP status and JSON error body into Unauthorised, Forbidden or no
 * refusal. It also checks how parse pulls a message and code out of several body shapes, and which
 * string resource localizedMessageResId picks for each kind of exception.
 */
package dev.qualeren.admin.core

import dev.qualeren.admin.R
import java.net.SocketTimeoutException
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response

class ApiErrorsTest {

    @Test
    fun refusalTellsSessionFailureFromPlainForbidden() {
        // A 401 is a session failure whatever its detail says; a 403 counts as one too when the
        // code is token_not_valid or the detail says the token expired.
        assertTrue(ApiErrors.refusalFor(401, """{"detail":"Нет прав"}""") is Unauthorised)
        assertTrue(ApiErrors.refusalFor(403, """{"code":"token_not_valid"}""") is Unauthorised)
        assertTrue(ApiErrors.refusalFor(403, """{"detail":"Токен просрочен"}""") is Unauthorised)
        // Any other 403 is a plain Forbidden carrying the server's detail.
        assertEquals("Нет доступа к дороге", (ApiErrors.refusalFor(403, """{"detail":"Нет доступа к дороге"}""") as Forbidden).detail)
        // A blank detail is replaced by FORBIDDEN_FALLBACK.
        assertEquals(ApiErrors.FORBIDDEN_FALLBACK, (ApiErrors.refusalFor(403, """{"detail":"  "}""") as Forbidden).detail)
        // Statuses other than 401 and 403 give null and are left to the caller.
        assertNull(ApiErrors.refusalFor(404, """{"detail":"Не найдено"}"""))
    }

    @Test
    fun parseReadsDetailErrorAndFieldLists() {
        assertEquals(ApiErrorBody("Неверный пароль", "invalid"), ApiErrors.parse("""{"detail":"Неверный пароль","code":"invalid"}"""))
        // A lone "error" field fills both detail and code.
        assertEquals(ApiErrorBody("x", "x"), ApiErrors.parse("""{"error":"x"}"""))
        // Field error lists are joined with one space in body order; the non-list value n adds
        // nothing.
        assertEquals("Занято Плохо", ApiErrors.parse("""{"username":["Занято"],"n":5,"non_field_errors":["Плохо"]}""").detail)
        // A body that is not JSON gives an empty result instead of throwing.
        assertEquals(ApiErrorBody(null, null), ApiErrors.parse("<html>502</html>"))
    }

    @Test
    fun localizedMessageResIdFollowsStatusAndErrorKind() {
        fun http(code: Int) = HttpException(Response.error<Any>(code, "".toResponseBody()))
        assertEquals(R.string.message_error_http_404, http(404).localizedMessageResId)
        // 418 falls into the generic 4xx text, 504 has its own, and 502 takes the generic 5xx
        // text.
        assertEquals(R.string.message_error_http_400x, http(418).localizedMessageResId)
        assertEquals(R.string.message_error_http_504x, http(504).localizedMessageResId)
        assertEquals(R.string.message_error_http_500x, http(502).localizedMessageResId)
        assertEquals(R.string.message_error_http_401, Unauthorised().localizedMessageResId)
        assertEquals(R.string.message_error_http_403, Forbidden("нет").localizedMessageResId)
        // A socket timeout counts as a connection error; any other exception is unknown.
        assertEquals(R.string.message_error_connection, SocketTimeoutException().localizedMessageResId)
        assertEquals(R.string.message_error_unknown, IllegalStateException().localizedMessageResId)
    }
}
