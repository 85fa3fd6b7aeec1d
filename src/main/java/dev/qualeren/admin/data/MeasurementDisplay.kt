/*
 * Builds Russian display strings for measurements: object labels, direction text, user names and
 * values rounded to millimetres. Author labels are passed on to ProfileDisplay.
 */
package dev.qualeren.admin.data

import dev.qualeren.admin.remote.AdminUserDto
import dev.qualeren.admin.remote.MeasurementDto
import dev.qualeren.admin.remote.MeasurementObjectDto

/** Подписи для отображения замеров. */
object MeasurementDisplay {

    /** `Светофор № S1-4` или `Стрелочный перевод №41`. */
    fun objectLabel(kind: ObjectKind?, obj: MeasurementObjectDto?): String {
        val typeTitle = kind?.title ?: "Объект"
        // A non-blank number comes first, then a non-blank name. Without either, the label uses
        // the object id, or a dash if there is no object, with no space after №.
        val number = obj?.number?.takeIf { it.isNotBlank() }
            ?: obj?.name?.takeIf { it.isNotBlank() }
        return if (number != null) {
            "$typeTitle № $number"
        } else {
            "$typeTitle №${obj?.id ?: "—"}"
        }
    }

    /**
     * Only direction codes 0 and 1 have their own text; null and every other value give the "not
     * specified" text.
     */
    fun directionLabel(direction: Int?): String = when (direction) {
        0 -> "по направлению движения"
        1 -> "в обратную сторону"
        else -> "направление не указано"
    }

    /**
     * A blank or missing full name falls back to username. Only a null user gives the placeholder
     * text.
     */
    fun userLabel(user: AdminUserDto?): String? =
        user?.full_name?.takeIf { it.isNotBlank() }
            ?: if (user != null) user.username else "замерщик не указан"

    fun authorLabel(m: MeasurementDto?) = ProfileDisplay.authorLabel(m)

    /** Округляет значение до целых миллиметров (половина вверх). */
    fun valueMm(value: Double?): Int? = value?.let { Math.round(it).toInt() }
}
