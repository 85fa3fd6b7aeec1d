package dev.qualeren.admin.util

import android.app.Application
import android.content.Context
import android.os.Build
import dev.qualeren.admin.BuildConfig
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Последний шанс для ошибки, на которую никто не подписан.
 *
 * [install] ставит обработчик необработанных исключений для всех потоков:
 * он сохраняет исключение вместе с текущим журналом работы
 * ([SessionLog.snapshot]) в файл и отдаёт его прежнему обработчику, чтобы
 * приложение закрылось обычным порядком.
 *
 * [sendPendingIfAny] отправляет сохранённый отчёт через
 * [DiagnosticsReport.send] в фоне и затем удаляет файл.
 */
object CrashReport {

    private const val FILE_NAME = "pending-crash-report.txt"

    fun install(app: Application) {
        // Kept so the new handler can hand the crash on at the end. Without that hand-off the
        // process would not close through its usual path.
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            try {
                val trace = StringWriter().also { error.printStackTrace(PrintWriter(it)) }
                val stamp = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale("ru")).format(Date())
                val text = buildString {
                    appendLine("Сбой $stamp")
                    appendLine("Сборка ${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE}), продукт ${BuildConfig.PRODUCT}")
                    appendLine("Устройство ${Build.MANUFACTURER} ${Build.MODEL}, Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})")
                    appendLine("Поток ${thread.name}")
                    appendLine()
                    appendLine(trace.toString())
                    appendLine("--- журнал работы до сбоя ---")
                    append(SessionLog.snapshot())
                }
                // Overwrites any earlier report that was not sent, so only the latest crash is
                // kept.
                file(app).writeText(text)
            } catch (_: Throwable) {
                // Журнал — диагностика; ошибка здесь не повод мешать штатному закрытию.
            }
            // Runs even when saving failed, so the crash always reaches the earlier handler if one
            // existed.
            previous?.uncaughtException(thread, error)
        }
    }

    /** Доставляет накопленный слепок ошибки и убирает файл после попытки отправки. */
    fun sendPendingIfAny(context: Context) {
        val file = file(context)
        if (!file.exists()) return
        // A file that cannot be read is treated like an empty one: it is deleted without being
        // sent.
        val text = runCatching { file.readText() }.getOrNull()
        if (text.isNullOrBlank()) {
            file.delete()
            return
        }
        // send returns failures as text instead of throwing exceptions. The file is therefore
        // deleted after any send outcome, including a rejected report.
        CoroutineScope(Dispatchers.IO).launch {
            DiagnosticsReport.send(
                context = context,
                stage = "Автоматическая отправка после сбоя",
                report = text,
                kind = "error",
            )
            file.delete()
        }
    }

    private fun file(context: Context) = File(context.filesDir, FILE_NAME)
}
