/*
 * Builds a JSON diagnostics report from build constants, device properties and the caller's report
 * text, posts it over HTTP on the IO dispatcher and turns the outcome into a message for the user.
 * send is the only network path; deviceLine and deviceId fill top-level fields, while screenLine
 * and freeSpaceMb feed the nested "extra" object. One shared client serves every call. Failures
 * never escape: helpers fall back to an empty string or -1, and send catches exceptions and
 * returns a text instead.
 */
package dev.qualeren.admin.util

import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.Settings
import dev.qualeren.admin.BuildConfig
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import timber.log.Timber

/**
 * Отправка отчётов диагностики на сервер:
 * `POST /api/v1/diagnostics/bluetooth/` с телом в JSON.
 */
object DiagnosticsReport {

    /**
     * Created once for the object, so every send shares its connection pool; the timeouts bound
     * how long a call can block an IO thread inside execute.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(20, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    private val jsonMediaType = "application/json; charset=utf-8".toMediaType()

    /** Производитель и модель устройства одной строкой. */
    fun deviceLine(): String = "${Build.MANUFACTURER} ${Build.MODEL}"

    /** Идентификатор устройства; пустая строка, если его не удалось получить. */
    fun deviceId(context: Context): String = try {
        // A null from settings becomes "", so the device_id field is always a string.
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
    } catch (_: Throwable) {
        ""
    }

    private fun screenLine(context: Context): String = try {
        // Yields text such as "1080x2400, плотность 440"; any failure leaves the field as "".
        val metrics = context.resources.displayMetrics
        "${metrics.widthPixels}x${metrics.heightPixels}, плотность ${metrics.densityDpi}"
    } catch (_: Throwable) {
        ""
    }

    /** Свободное место в памяти устройства, МБ; -1, если его не удалось узнать. */
    private fun freeSpaceMb(): Long = try {
        // Integer division rounds down twice, so 5 368 709 120 free bytes becomes 5120.
        Environment.getDataDirectory().freeSpace / 1024 / 1024
    } catch (_: Throwable) {
        -1L
    }

    /**
     * Отправляет отчёт на сервер в фоновом потоке.
     *
     * Возвращает текст для пользователя.
     */
    suspend fun send(
        context: Context,
        stage: String,
        report: String,
        comment: String = "",
        kind: String = "other",
    ): String = withContext(Dispatchers.IO) {
        // Only Exception is caught, so an Error thrown while building or sending leaves the
        // coroutine instead of turning into a message.
        try {
            val body = JSONObject().apply {
                put("product", BuildConfig.PRODUCT_CODE)
                put("stage", stage)
                put("app_version", BuildConfig.VERSION_NAME)
                put("version_code", BuildConfig.VERSION_CODE.toString())
                put("device", deviceLine())
                put("android", "${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})")
                put("device_id", deviceId(context))
                put("kind", kind)
                // Nested object for device details; its keys are Russian labels, unlike the
                // top-level fields.
                put("extra", JSONObject().apply {
                    put("производитель", Build.MANUFACTURER)
                    put("модель", Build.MODEL)
                    put("аппарат", Build.DEVICE)
                    put("изделие", Build.PRODUCT)
                    put("сборка", Build.DISPLAY)
                    put("язык", Locale.getDefault().toString())
                    put("часовой пояс", TimeZone.getDefault().id)
                    put("экран", screenLine(context))
                    put("память свободна, МБ", freeSpaceMb())
                })
                put("comment", comment)
                put("report", report)
            }
            val request = Request.Builder()
                .url("${serverUrl("https://api.reports-host.example/").trimEnd('/')}/api/v1/diagnostics/bluetooth/")
                .post(body.toString().toRequestBody(jsonMediaType))
                .build()
            // execute blocks until the server answers or a timeout fires, which is acceptable on
            // Dispatchers.IO; use closes the response on both branches.
            client.newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    Timber.i("Отчёт диагностики отправлен (kind=$kind)")
                    "Отчёт отправлен."
                } else {
                    Timber.w("Сервер отклонил отчёт: %d", response.code)
                    "Сервер не принял отчёт (ответ ${response.code})."
                }
            }
        } catch (e: Exception) {
            // With a null message the suffix drops out, giving for example "Не удалось отправить:
            // UnknownHostException."
            Timber.e(e, "Отчёт не отправлен")
            "Не удалось отправить: ${e.javaClass.simpleName}${e.message?.let { ": $it" }.orEmpty()}."
        }
    }
}
