/*
 * Formats numbers as text: thousands are grouped with a narrow no-break space, negatives get a
 * Unicode minus sign, coordinates get four decimals with a comma, and millimetre values get an
 * "мм" suffix.
 */
package dev.qualeren.admin.core

import java.util.Locale
import kotlin.math.abs

object MetrologyFormat {

    private const val NNBSP = '\u202f'

    fun thousands(value: Int): String {
        val sign = if (value < 0) "\u2212" else ""
        // Grouping counts from the right by reversing, chunking by three and reversing back, so
        // 1234567 becomes 1 234 567.
        val grouped = abs(value)
            .toString()
            .reversed()
            .chunked(3)
            .joinToString(NNBSP.toString())
            .reversed()
        return sign + grouped
    }

    fun thousandsOrNull(value: Int?): String? = value?.let(::thousands)

    fun coordinate(value: Double): String =
        String.format(Locale.ROOT, "%.4f", value).replace('.', ',')

    fun millimetersSigned(value: Int): String {
        val sign = when {
            value > 0 -> "+"
            value < 0 -> "\u2212"
            else -> ""
        }
        return "$sign${thousands(abs(value))} мм"
    }

    fun millimeters(value: Int): String = "${thousands(value)} мм"

    fun dashWithReason(reason: String): String = "— ($reason)"
}
