/*
 * Checks Csv.build's spreadsheet output and Csv.safeFileName's cleaning of export names.
 */
package dev.qualeren.admin.data

import org.junit.Assert.assertEquals
import org.junit.Test

class CsvTest {

    @Test
    fun buildWritesBomSemicolonsCrlfAndDecimalCommas() {
        val text = Csv.build(listOf("Точка", "Значение"), listOf(listOf(1, 2.5), listOf("a;\"b\"", null)))
        // BOM first, semicolons, CRLF between rows but none at the end, 2.5 as 2,5, quotes doubled
        // inside a quoted cell, and null as an empty cell.
        assertEquals("\uFEFFТочка;Значение\r\n1;2,5\r\n\"a;\"\"b\"\"\";", text)
    }

    @Test
    fun safeFileNameReplacesInvalidCharactersAndKeepsCsv() {
        assertEquals("замер_12.csv", Csv.safeFileName("замер/12"))
        assertEquals("_.csv", Csv.safeFileName(" ?? "))
    }
}
