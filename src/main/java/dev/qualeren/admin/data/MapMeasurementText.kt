/*
 * Builds the one-line map marker summary, putting fixed placeholder phrases in place of a blank
 * worker or type and joining four parts with " · ".
 */
package dev.qualeren.admin.data

/** Текстовое резюме маркера карты: замерщик · дата · тип · есть ли фото. */
object MapMeasurementText {

    fun line(who: String?, date: String?, type: String?, hasPhoto: Boolean): String {
        val worker = who?.takeIf { it.isNotBlank() } ?: "замерщик не указан"
        // ServerDates.formatDateTime formats the date, including a null one.
        val dateText = ServerDates.formatDateTime(date)
        val typeText = type?.takeIf { it.isNotBlank() } ?: "вид не указан"
        val photo = if (hasPhoto) "есть фото" else "без фото"
        return listOf(worker, dateText, typeText, photo).joinToString(" · ")
    }
}
