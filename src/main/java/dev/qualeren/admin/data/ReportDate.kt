package dev.qualeren.admin.data

/**
 * Валидация даты отчёта до отправки запроса.
 * Формат параметра `date`: `YYYY-MM-DD`. Пустое значение — допустимо.
 */
object ReportDate {
    private val FORMAT = Regex("""\d{4}-\d{2}-\d{2}""")

    /** Обрезает пробелы; пустая строка превращается в null. */
    fun normalize(text: String?): String? = text?.trim()?.takeIf { it.isNotEmpty() }

    /**
     * Проверяет дату в формате `YYYY-MM-DD` с реальной календарной датой.
     * Пустое значение считается валидным.
     */
    fun isValid(text: String?): Boolean {
        val value = normalize(text) ?: return true
        if (!FORMAT.matches(value)) return false
        // FORMAT admits only three all-digit parts, so toInt never throws here.
        val (y, m, d) = value.split('-').map { it.toInt() }
        if (y < 2000 || m !in 1..12 || d < 1) return false
        // February follows the Gregorian leap rule: 2024 and 2000 get 29 days, 2100 gets 28.
        val daysInMonth = when (m) {
            1, 3, 5, 7, 8, 10, 12 -> 31
            4, 6, 9, 11 -> 30
            else -> if (y % 4 == 0 && y % 100 != 0 || y % 400 == 0) 29 else 28
        }
        return d <= daysInMonth
    }
}
