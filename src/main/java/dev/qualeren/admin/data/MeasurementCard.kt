/*
 * Builds the export and print views of a measurement: person, station and object labels, CSV rows,
 * a file name base and a printable HTML card. csvRow and printHtml both draw on the same helpers
 * (who, station, objectTitle, photoCount, notes), so a change to a label shows up in both outputs.
 * printHtml does not select the visit itself: the caller passes the same-user, same-day list,
 * usually from visit. The object holds no mutable state, and the field order of csvRow must stay
 * in step with CSV_HEADER.
 */
package dev.qualeren.admin.data

import dev.qualeren.admin.core.MetrologyFormat
import dev.qualeren.admin.remote.MeasurementDto
import dev.qualeren.admin.remote.RailwayRefNodeDto

/**
 * Карточка замера: подписи для экрана, строки CSV, имя файла и печатная форма в HTML.
 * Тот же отбор замеров выезда идёт и в печатную форму, и в выгрузку.
 */
object MeasurementCard {

    /**
     * Takes the first non-blank of the profile full name, the user full name and the username, and
     * falls back to a dash. csvRow turns that dash into an empty cell.
     */
    fun who(m: MeasurementDto): String =
        m.user_profile?.full_name?.takeIf { it.isNotBlank() }
            ?: m.user?.full_name?.takeIf { it.isNotBlank() }
            ?: m.user?.username?.takeIf { it.isNotBlank() }
            ?: "—"

    /**
     * Станция замера: первая с известным id из станции объекта, станции его платформы
     * или станции его опоры.
     */
    fun station(m: MeasurementDto?): RailwayRefNodeDto? =
        listOf(
            m?.`object`?.station,
            m?.`object`?.platform?.station,
            m?.`object`?.opora?.station,
        ).firstOrNull { it?.id != null }

    /**
     * Tries the object's number, then its name, then "№ <id>" (a dash if the id is null). It uses
     * the photo-fixation label only when the measurement has no object at all.
     */
    fun objectNumber(m: MeasurementDto?): String =
        m?.`object`?.number?.takeIf { it.isNotBlank() }
            ?: m?.`object`?.name?.takeIf { it.isNotBlank() }
            ?: m?.`object`?.let { "№ ${it.id ?: "—"}" }
            ?: "без объекта (фотофиксация)"

    /** Название вида объекта и его номер. */
    fun objectTitle(kind: ObjectKind?, m: MeasurementDto?): String = "${kind?.title ?: "Объект"} ${objectNumber(m)}"

    /** Текстовые примечания замера. Пустые отбрасываются. */
    fun notes(m: MeasurementDto?): List<String> =
        m?.note
            .orEmpty()
            .mapNotNull { it.note?.content?.takeIf { c -> c.isNotBlank() } }

    /** Сколько вложений замера имеют загруженный файл. */
    fun photoCount(m: MeasurementDto?): Int = m?.attachment.orEmpty().count { it.attachment?.upload_file != null }

    /** Все замеры, сделанные за один выезд: тот же сотрудник в тот же день. Отсортированы
     *  по номеру точки, затем по дате. */
    fun visit(all: List<MeasurementDto>, userId: Int?, dayKey: String): List<MeasurementDto> =
        all.filter { ServerDates.localDayKey(it.date) == dayKey && it.user?.id == userId }
            .sortedWith(compareBy({ it.point ?: Int.MAX_VALUE }, { it.date ?: "" }))

    /** Заголовки столбцов CSV, в порядке полей [csvRow]. */
    val CSV_HEADER = listOf(
        "Номер замера",
        "Дата и время",
        "Замерщик",
        "Объект",
        "Станция",
        "Точка",
        "Вид замера",
        "Значение, мм",
        "Направление",
        "Широта",
        "Долгота",
        "Км",
        "Пикет",
        "Путь",
        "Фото, шт",
        "Комментарий",
    )

    /**
     * Returns one cell per CSV_HEADER column, in the same order. The value, coordinates and km are
     * left unformatted for Csv.build to render. objectTitle is trimmed.
     */
    fun csvRow(m: MeasurementDto, kind: ObjectKind?): List<Any?> {
        val p = m.geolocation?.point
        val add = m.geolocation?.geo_addition
        return listOf(
            m.id,
            ServerDates.formatDateTime(m.date),
            who(m).takeIf { it != "—" } ?: "",
            objectTitle(kind, m).trim(),
            station(m)?.name ?: "",
            m.point?.toString() ?: "",
            m.type?.type ?: "",
            m.value,
            MeasurementDisplay.directionLabel(m.direction),
            p?.lat,
            p?.long,
            add?.km,
            add?.picket,
            add?.path,
            photoCount(m),
            notes(m).joinToString(" / "),
        )
    }

    /** CSV: заголовок и по строке на каждый замер. */
    fun csv(measurements: List<MeasurementDto>, kind: ObjectKind?): String {
        // The same kind labels the object in every row.
        val rows = measurements.map { csvRow(it, kind) }
        return Csv.build(CSV_HEADER, rows)
    }

    /** Заменяет всё, кроме букв, цифр и дефиса, на "_" и обрезает "_" по краям. */
    private fun clean(text: String): String = text.replace(Regex("[^\\p{L}\\p{N}-]+"), "_").trim('_')

    /** Имя файла: станция (если известна), номер объекта и день. */
    fun fileBase(m: MeasurementDto, dayKey: String): String {
        // The station prefix and its trailing "_" are added only for a non-blank station name. For
        // example, "Москва Пасс." is cleaned to "Москва_Пасс", and object "12/3" gives
        // "Москва_Пасс_12_3_" plus the dayKey, which is appended uncleaned.
        val station = station(m)?.name?.takeIf { it.isNotBlank() }?.let { "${clean(it)}_" }.orEmpty()
        return station + clean(objectNumber(m)) + "_" + dayKey
    }

    // ----------------------------------------------------------- печатная форма

    private fun esc(text: String?): String = (text ?: "")
        .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    /**
     * Печатная форма замера в HTML: шапка, данные замера, норма, замеры всего выезда
     * и комментарии.
     */
    fun printHtml(m: MeasurementDto, kind: ObjectKind?, visit: List<MeasurementDto>, productName: String): String {
        // The norm lines feed the "Норма" section below.
        val n = NormDisplay.lines(m.norm_check)
        val p = m.geolocation?.point
        val add = m.geolocation?.geo_addition
        // Coordinates appear only when both lat and long are present, and km, picket and path are
        // each optional. If all of them are missing, the placeholder text is used.
        val place = listOfNotNull(
            if (p?.lat != null && p.long != null) "${MetrologyFormat.coordinate(p.lat)}, ${MetrologyFormat.coordinate(p.long)}" else null,
            add?.km?.let { "км ${Csv.numberText(it)}" },
            add?.picket?.let { "пикет $it" },
            add?.path?.let { "путь $it" },
        ).joinToString(", ").ifBlank { "координаты не записаны" }
        // Shows "нет данных" when valueMm yields null for the raw value.
        val value = MeasurementDisplay.valueMm(m.value)?.let { MetrologyFormat.millimeters(it) } ?: "нет данных"

        val s = StringBuilder()
        // The styles are inlined so the page prints without any external resources.
        s.append("<!doctype html><html lang=\"ru\"><head><meta charset=\"utf-8\"><style>")
        s.append("body{font-family:sans-serif;font-size:13px;color:#222;margin:16px}h1{font-size:20px;margin:0 0 4px}")
        s.append("h2{font-size:15px;margin:18px 0 6px}table{border-collapse:collapse;width:100%}")
        s.append("th,td{border:1px solid #bbb;padding:4px 6px;text-align:left;vertical-align:top}th{background:#f1f3f5;width:34%}")
        s.append("table.visit th{width:auto}p.small{color:#555;font-size:12px}</style></head><body>")
        s.append("<h1>Карточка промера</h1>")
        // Every dynamic text in the header goes through esc before it is inserted.
        s.append("<p class=\"small\">${esc(productName)} · ${esc(objectTitle(kind, m))}")
        station(m)?.name?.let { s.append(" · станция ${esc(it)}") }
        s.append(" · ${esc(ServerDates.formatDateTime(m.date))}</p>")

        s.append("<h2>Замер № ${m.id}</h2><table>")
        val base = listOf(
            "Замерщик" to who(m),
            "Дата проведения" to ServerDates.formatDateTime(m.date),
            "Тип измерения" to (m.type?.type ?: "не указан"),
            "Значение" to value,
            "Точка" to (m.point?.toString() ?: "—"),
            "Направление" to MeasurementDisplay.directionLabel(m.direction),
            "Фотографии" to photoCount(m).let { if (it > 0) "есть, $it" else "нет" },
            "Место" to place,
        )
        // row escapes both the label and the value, so the values above are passed raw.
        base.forEach { (k, v) -> s.append(row(k, v)) }
        s.append("</table>")

        // строки нормы, кроме вердикта, выводятся только заполненные
        s.append("<h2>Норма</h2><table>")
        // The verdict row is always printed: the mark prefix followed by verdict and deviation
        // joined with "; ", with nulls skipped.
        s.append(row("Вердикт", NormDisplay.mark(n.kind) + listOfNotNull(n.verdict, n.deviation).joinToString("; ")))
        // Each of the following rows appears only when its norm line is non-null. Three of them
        // share the label "Помета".
        n.reference?.let { s.append(row("Норма справочника", it)) }
        n.source?.let { s.append(row("Источник", it)) }
        n.mismatch?.let { s.append(row("Помета", it)) }
        n.deviceReference?.let { s.append(row("Норма прибора", it)) }
        n.recheck?.let { s.append(row("Помета", it)) }
        n.project?.let { s.append(row("От проекта", it)) }
        n.correction?.let { s.append(row("Помета", it)) }
        n.surveyor?.let { s.append(row("Норма замерщика", it)) }
        n.surveyorDeviation?.let { s.append(row("По норме замерщика", it)) }
        n.surveyorReason?.let { s.append(row("Почему", it)) }
        n.note?.let { s.append(row("Примечание", it)) }
        s.append("</table>")

        // The visit table is rendered only for a non-empty list. Its heading counts visit.size and
        // takes the day from m's date, not from the visit entries.
        if (visit.isNotEmpty()) {
            s.append("<h2>Весь промер · ${visit.size} за ${esc(ServerDates.formatDay(m.date))}</h2>")
            s.append(
                "<table class=\"visit\"><tr><th>Точка</th><th>Вид замера</th><th>Значение</th>" +
                    "<th>Направление</th><th>Время</th><th>Фото</th></tr>",
            )
            visit.forEach { v ->
                val valueText = MeasurementDisplay.valueMm(v.value)?.let { MetrologyFormat.millimeters(it) } ?: "—"
                // These cells are assembled by hand instead of through row, so each text is
                // escaped here individually.
                s.append("<tr><td>${esc(v.point?.toString() ?: "—")}</td><td>${esc(v.type?.type ?: "—")}</td>")
                s.append("<td>${esc(valueText)}</td><td>${esc(MeasurementDisplay.directionLabel(v.direction))}</td>")
                s.append("<td>${esc(ServerDates.formatTime(v.date))}</td>")
                // The photo count is a number and needs no escaping. A dash stands for zero.
                s.append("<td>${photoCount(v).let { if (it > 0) it.toString() else "—" }}</td></tr>")
            }
            s.append("</table>")
        }

        // Each non-blank note gets its own escaped paragraph, and the section is omitted when
        // there are no notes.
        val comments = notes(m)
        if (comments.isNotEmpty()) {
            s.append("<h2>Комментарий</h2>")
            comments.forEach { s.append("<p>${esc(it)}</p>") }
        }

        s.append("</body></html>")
        return s.toString()
    }

    /**
     * Builds one escaped header/data pair for the two-column tables of the card.
     */
    private fun row(k: String, v: String): String = "<tr><th>${esc(k)}</th><td>${esc(v)}</td></tr>"
}
