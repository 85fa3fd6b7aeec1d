package dev.qualeren.admin.data

import dev.qualeren.admin.remote.MeasurementDto

/**
 * Пара «было → стало»: предыдущий и последний замер одной метки, которые раздел «Динамика»
 * сравнивает (группировка по метке+типу+направлению). [typeTitle] — название вида замера пары.
 */
data class DynamicsPair(
    /** Метка замера; null, если не указана. */
    val point: Int?,
    val typeId: Int?,
    val typeTitle: String,
    val direction: Int?,
    val was: MeasurementDto,
    val now: MeasurementDto,
) {

    /** Δ значения в мм: стало − было; null, если хоть одно значение не распарсилось. */
    val deltaMm: Int?
        get() {
            // Any unparsed value makes the whole delta null instead of counting it as zero.
            val wasMm = MeasurementDisplay.valueMm(was.value) ?: return null
            val nowMm = MeasurementDisplay.valueMm(now.value) ?: return null
            // A negative result means the value went down: was 12, now 9 gives -3.
            return nowMm - wasMm
        }
}
