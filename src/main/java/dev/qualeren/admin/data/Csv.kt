package dev.qualeren.admin.data

/**
 * CSV-выгрузки панели. Excel в RU-локали открывает разделителем точку с запятой, а float он
 * пишет с запятой десятичной — и раздел, и числа зеркалим этой локалью, иначе файл
 * «склеивается» в одну колонку или рвёт числа на части. UTF-8 с BOM — чтобы Excel сразу
 * показал кириллицу, а не krakozyabry.
 */
object Csv {

    /**
     * Written once at the start of the file by build, before the header row.
     */
    const val BOM = "\uFEFF"

    /** Числовая ячейка в виде, который Excel-RU распарсит как число: запятая десятичной. */
    fun numberText(value: Number): String {
        val d = value.toDouble()
        // Целые конечные значения в пределах точности double пишем без дробной части
        val text = if (d == kotlin.math.floor(d) && !d.isInfinite() && kotlin.math.abs(d) < 1E15) {
            d.toLong().toString()
        } else {
            // Non-integers keep Kotlin's own text, so 2.5 becomes "2,5" and 1e20 becomes "1,0E20".
            value.toString()
        }
        return text.replace('.', ',')
    }

    /**
     * Значение ячейки в `';'`-CSV. Строку экранируем RFC-4180: кавычки удваиваются и вся ячейка
     * берётся в кавычки, если содержит `";\n\r`; null → пусто.
     */
    fun cell(value: Any?): String {
        val text = when (value) {
            null -> ""
            is Number -> numberText(value)
            else -> value.toString()
        }
        // A comma never forces quotes, because the separator is ';'.
        val needQuotes = text.any { it == '"' || it == ';' || it == '\n' || it == '\r' }
        return if (needQuotes) "\"" + text.replace("\"", "\"\"") + "\"" else text
    }

    /**
     * Сделать имя файла загрузки безопасным для Windows/macOS: заменим недопустимые
     * символы на `_`, обрежем пробелы по краям и гарантируем `.csv`, иначе Excel может открыть файл как текст и
     * потерять разделение колонок.
     */
    fun safeFileName(name: String): String {
        val cleaned = name
            .replace(Regex("[\\\\/:*?\"<>|\\r\\n]+"), "_")
            .trim()
        // A name made only of invalid characters and spaces still becomes "_" rather than empty.
        val base = cleaned.ifEmpty { "выгрузка.csv" }
        return if (base.endsWith(".csv", ignoreCase = true)) base else "$base.csv"
    }

    /** Собрать CSV c BOM, `;`-разделителем и CRLF. */
    fun build(header: List<String>, rows: List<List<Any?>>): String {
        val lines = (listOf(header) + rows).map { row -> row.joinToString(";") { cell(it) } }
        // Lines are joined with CRLF, so there is no line break after the last row.
        return BOM + lines.joinToString("\r\n")
    }
}
