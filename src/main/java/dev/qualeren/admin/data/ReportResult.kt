package dev.qualeren.admin.data

/**
 * Результат запроса отчёта в data-слое: либо тело ответа,
 * либо код ответа с текстом ошибки.
 */
sealed class ReportResult {
    /** Отчёт получен: [html] — тело ответа сервера. */
    data class Html(val html: String) : ReportResult()

    /** Запрос завершился ошибкой с кодом [code]; [message] — текст ошибки. */
    data class Error(val code: Int, val message: String) : ReportResult()
}
