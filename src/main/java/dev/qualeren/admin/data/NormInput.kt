package dev.qualeren.admin.data

import dev.qualeren.admin.remote.NormReferenceDto
import kotlin.math.abs
import kotlin.math.floor

/**
 * Чистые хелперы набора норм. Десятичный разделитель выводимых чисел — точка.
 */
object NormInput {

    /** Число для поля ввода без артефактов: 4.0 → "4", 3.5 → "3.5"; null → "". */
    fun numberText(value: Double?): String =
        value?.let { if (it == floor(it)) it.toLong().toString() else it.toString() }.orEmpty()

    /**
     * Совпадает ли набранная норма с нормой устройства? Значения сравниваются через [sameValue];
     * без устройства — false.
     */
    fun sameAsDevice(lower: Double?, base: Double?, upper: Double?, device: NormReferenceDto?): Boolean {
        // Without a device the result is false, even when all three typed values are null.
        if (device == null) return false
        // Each bound is compared separately. For example, 4.005 vs 4.0 counts as equal (difference
        // below 0.01), but 4.02 vs 4.0 does not.
        return sameValue(lower, device.lower) && sameValue(base, device.base) && sameValue(upper, device.upper)
    }

    /** Равенство значений с допуском 0.01; два null равны, null и число — нет. */
    private fun sameValue(a: Double?, b: Double?): Boolean =
        (a == null && b == null) || (a != null && b != null && abs(a - b) < 0.01)

    /** Округление набранного значения до целых мм; null → null. */
    fun projectMm(typed: Double?): Int? = typed?.let { Math.round(it).toInt() }

    /** Парсинг ввода с запятой: "3,5" == "3.5". Пусто/мусор → null. */
    fun parseNumber(text: String?): Double? {
        // Trim first, so whitespace-only input becomes empty and returns null. The comma becomes a
        // dot before parsing.
        val t = text?.trim()?.replace(',', '.') ?: return null
        if (t.isEmpty()) return null
        return t.toDoubleOrNull()
    }
}
