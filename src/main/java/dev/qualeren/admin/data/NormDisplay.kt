/*
 * Turns norm-check data from the server into Russian display text for an operator card and its
 * table cell. lines() is the main entry: it maps a NormCheckDto onto a Lines record by calling
 * range, deviationText, referenceSource, correctionStatusText, deviceText and projectText. Each of
 * these returns null when it has nothing to show, so empty fragments drop out of the joins. Every
 * millimetre value is rounded to a whole number before MetrologyFormat formats it. conditions()
 * and platformKindTitle() separately render the application conditions of a reference-list norm,
 * and the object holds no state.
 */
package dev.qualeren.admin.data

import dev.qualeren.admin.core.MetrologyFormat
import dev.qualeren.admin.remote.NormCheckDto
import dev.qualeren.admin.remote.NormListItemDto
import dev.qualeren.admin.remote.NormProjectDto
import kotlin.math.abs

object NormDisplay {

    /**
     * Null and any unlisted string both map to UNKNOWN, so an unexpected verdict shows as "verdict
     * not received" and does not throw.
     */
    fun kind(verdict: String?): NormVerdictKind = when (verdict) {
        "ok" -> NormVerdictKind.OK
        "violation" -> NormVerdictKind.VIOLATION
        "no_norm" -> NormVerdictKind.NO_NORM
        else -> NormVerdictKind.UNKNOWN
    }

    /**
     * Goes through kind(), so null and unrecognised verdicts get the same UNKNOWN title.
     */
    fun verdictTitle(verdict: String?): String = when (kind(verdict)) {
        NormVerdictKind.OK -> "в норме"
        NormVerdictKind.VIOLATION -> "вне нормы"
        NormVerdictKind.NO_NORM -> "вердикт не выносится: нормы нет или она не подтверждена"
        NormVerdictKind.UNKNOWN -> "вердикт не получен"
    }

    /**
     * Returns null for null or any other status, and lines() then leaves the correction line out.
     */
    fun correctionStatusText(status: String?): String? = when (status) {
        "accepted" -> "норма замерщика принята в справочник"
        "rejected" -> "норма замерщика отклонена"
        "pending" -> "норма замерщика — на коррекции, требуется коррекция справочника"
        else -> null
    }

    /**
     * NO_NORM and UNKNOWN share the dash. The trailing space lets callers put the mark directly
     * before a title, as projectText does.
     */
    fun mark(kind: NormVerdictKind): String = when (kind) {
        NormVerdictKind.OK -> "✓ "
        NormVerdictKind.VIOLATION -> "✕ "
        else -> "— "
    }

    /**
     * Math.round on a Double returns Long, which is then narrowed to Int; for example 1021.5
     * becomes 1022.
     */
    private fun mm(value: Double): String = MetrologyFormat.millimeters(Math.round(value).toInt())

    private fun mmSigned(value: Double): String =
        MetrologyFormat.millimetersSigned(Math.round(value).toInt())

    // Границы и номинал словами.
    // Любая из границ — `null` означает «не задана».
    fun range(lower: Double?, base: Double?, upper: Double?): String? {
        // Example: lower 1020, upper 1024, base 1022 gives "от 1020 до 1024, номинал 1022", with
        // each number formatted by MetrologyFormat.
        val bounds = when {
            lower != null && upper != null -> "от ${mm(lower)} до ${mm(upper)}"
            lower != null -> "не менее ${mm(lower)}"
            upper != null -> "не более ${mm(upper)}"
            else -> null
        }
        val nominal = base?.let { "номинал ${mm(it)}" }
        // When all three inputs are null, both parts are null and the join gives an empty string,
        // which ifBlank turns into null so callers can chain ?.let.
        return listOfNotNull(bounds, nominal).joinToString(", ").ifBlank { null }
    }

    // Какая сторона допуска реально проверена.
    fun checkedNote(checked: String?): String? = when (checked) {
        "lower" -> "проверен только нижний предел"
        "upper" -> "проверен только верхний предел"
        else -> null
    }

    /**
     * Either argument may be null. projectText passes a null deviation so that only the
     * beyond-limit fragment remains.
     */
    fun deviationText(deviation: Double?, beyond: Double?): String? {
        val parts = buildList {
            deviation?.let { add("отклонение от номинала ${mmSigned(it)}") }
            // Выход за допуск — на сколько и за какую границу. Нулевой
            // (после округления до миллиметра) не показываем.
            if (beyond != null && Math.round(beyond) != 0L) {
                val amount = mm(abs(beyond))
                // The sign picks the side: positive means above the upper limit and negative means
                // below the lower one. The amount itself is printed without a sign.
                val side = if (beyond > 0) "за верхним пределом на" else "за нижним пределом на"
                add("$side $amount")
            }
        }
        return if (parts.isEmpty()) null else parts.joinToString("; ")
    }

    // Источник нормы справочника: пункт ГОСТ, утверждение, отметка ручного изменения.
    fun referenceSource(
        clause: String?,
        approvedByGost: Boolean?,
        overridden: Boolean?,
    ): String {
        // Parts keep a fixed order of clause, approval and manual override, joined with a middle
        // dot.
        val parts = buildList {
            if (!clause.isNullOrBlank()) add("ГОСТ 9238-2022, п. $clause")
            if (approvedByGost == true) add("утверждена по ГОСТ (решение №63)")
            if (overridden == true) add("изменена вручную")
        }
        // Returns an empty string, never null, when no part applies. The caller in lines() maps that
        // to null.
        return parts.joinToString(" · ")
    }

    /**
     * Each field holds one ready-to-show fragment or null. The trailing fields default to null so
     * the no-check branch of lines() can omit them. tableText joins only some fields and leaves
     * out source, surveyorDeviation, surveyorReason and note.
     */
    data class Lines(
        val kind: NormVerdictKind,
        val verdict: String,         // «в норме / вне нормы / …»
        val reference: String?,      // «от 1020 до 1024, номинал 1022»
        val deviation: String?,      // отклонение от номинала и выход за предел
        val source: String?,         // «ГОСТ 9238-2022, п. 4.2.4 · утверждена по ГОСТ (решение №63) · изменена вручную»
        val surveyor: String?,       // допуск по норме замерщика
        val surveyorDeviation: String?, // вердикт и отклонение по норме замерщика
        val surveyorReason: String?, // причина со стороны замерщика
        val note: String?,           // примечание к проверке как есть
        val correction: String? = null, // статус нормы замерщика
        val mismatch: String? = null,   // нормы прибора и справочника не совпали
        val deviceReference: String? = null, // значения, присланные прибором, при расхождении
        val recheck: String? = null,  // норма прибора не перепроверена
        val project: String? = null, // отклонение от проекта и проектный допуск
    ) {
        // Текст ячейки таблицы: непустые строки через перевод строки.
        val tableText: String
            get() = listOfNotNull(
                verdict, deviation,
                reference?.let { "норма $it" },
                surveyor?.let { "норма замерщика $it" },
                correction, mismatch, deviceReference, recheck, project,
            ).joinToString("\n")
    }

    // Строка про проект; для значения, предложенного замерщиком, — только справочно.
    fun projectText(p: NormProjectDto?): String? {
        if (p == null) return null
        // A surveyor-proposed project value takes its own branch, which shows the deviation for
        // reference only, with no limits and no verdict.
        if (p.proposed == true) return proposedProjectText(p)
        // head is never null, because a missing deviation yields the "not calculated" text, so the
        // first joined element is always present.
        val head = p.deviation?.let { "Отклонение от проекта Δ ${mmSigned(it)}" }
            ?: "Отклонение от проекта не посчитано"
        val project = p.project_value?.let { " (проект ${mm(it)})" }.orEmpty()
        // The checked-side note goes in parentheses after the tolerance, and only when range
        // returned text.
        val limits = range(p.lower, p.base, p.upper)
            ?.let { "допуск Δ $it${checkedNote(p.checked)?.let { note -> " ($note)" }.orEmpty()}" }
        // Mark and title are concatenated, for example "✓ в норме".
        val verdict = p.verdict?.let { "${mark(kind(it))}${verdictTitle(it)}" }
        val beyond = deviationText(null, p.beyond)
        // Blank notes are dropped, the same as missing ones.
        val note = p.note?.takeIf { it.isNotBlank() }
        return listOf(
            head + project,
            limits,
            verdict,
            beyond,
            note,
        ).filterNotNull().joinToString("; ")
    }

    /**
     * The " з" marker after the project value points to PROPOSED_FOOTNOTE, which is always
     * appended as the second element.
     */
    private fun proposedProjectText(p: NormProjectDto): String =
        listOf(
            (p.deviation
                ?.let { "Отклонение от проекта Δ ${mmSigned(it)} справочно" }
                ?: "Отклонение от проекта не посчитано") +
                p.project_value?.let { " (проект ${mm(it)} з)" }.orEmpty(),
            PROPOSED_FOOTNOTE,
        ).joinToString("; ")

    // Эталон, который отдаёт сам прибор, — чтобы при расхождении норм оператор
    // видел, с чем расходится справочник.
    private fun deviceText(check: NormCheckDto): String? {
        // Without a device reference there is nothing to compare against, so no line is produced.
        val d = check.reference_device ?: return null
        val numbers = range(d.lower, d.base, d.upper)
        val source = d.clause?.takeIf { it.isNotBlank() }?.let { "п. $it" }
        val text = listOfNotNull(numbers, source).joinToString(", ")
        // If neither numbers nor a clause exist, the text is empty and the function returns null,
        // and deviceReference stays unset.
        return text.ifBlank { null }?.let { "Значения, присланные прибором: $it" }
    }

    // Все строки карточки проверки; без проверки — только сообщение, что нормы нет.
    fun lines(check: NormCheckDto?): Lines {
        // A missing check still yields a full Lines, with UNKNOWN kind and only the NO_NORM_CHECK
        // verdict text.
        if (check == null) {
            return Lines(
                kind = NormVerdictKind.UNKNOWN,
                verdict = NO_NORM_CHECK,
                reference = null,
                deviation = null,
                source = null,
                surveyor = null,
                surveyorDeviation = null,
                surveyorReason = null,
                note = null,
            )
        }
        val ref = check.reference
        // The result is null when ref is missing or range gives nothing. The checked note is added
        // only after real numbers, for example "от 1020 до 1024 (проверен только нижний предел)".
        val reference = ref?.let { range(it.lower, it.base, it.upper)?.let { numbers ->
            listOfNotNull(
                numbers,
                checkedNote(check.checked)?.let { "($it)" },
            ).joinToString(" ")
        } }
        val source = ref?.let {
            referenceSource(it.clause, it.approved_by_gost, it.is_overridden).ifBlank { null }
        }
        val surv = check.surveyor
        val survReference = surv?.let {
            range(it.lower, it.base, it.upper)
        }
        val survDeviation = surv?.let {
            // verdictTitle runs only for a present surveyor verdict, so an absent one adds no "not
            // received" text. The result is null when both the verdict and the deviation are
            // missing.
            listOfNotNull(it.verdict?.let(::verdictTitle), deviationText(it.deviation, it.beyond)).joinToString("; ").ifBlank { null }
        }
        // mismatch and deviceReference both depend on reference_mismatch, so device values appear
        // only next to the mismatch note. recheck depends on the separate mismatchNotRechecked
        // flag.
        return Lines(
            kind = kind(check.verdict),
            verdict = verdictTitle(check.verdict),
            reference = reference,
            deviation = deviationText(check.deviation, check.beyond),
            source = source,
            surveyor = survReference,
            surveyorDeviation = survDeviation,
            surveyorReason = surv?.reason?.ifBlank { null },
            note = check.note?.ifBlank { null },
            correction = correctionStatusText(check.correction_status),
            mismatch = if (check.reference_mismatch == true) MISMATCH_NOTE else null,
            deviceReference = if (check.reference_mismatch == true) deviceText(check) else null,
            recheck = if (check.mismatchNotRechecked) NOT_RECHECKED_NOTE else null,
            project = projectText(check.project),
        )
    }

    const val MISMATCH_NOTE =
        "Норма, переданная прибором, не совпала со справочником допусков; отклонение посчитано по норме справочника"

    const val MISMATCH_REASON =
        "норма прибора не совпала со справочником"

    const val NOT_RECHECKED_NOTE =
        "Высота точки не принята — норма прибора не перепроверена"

    // Проверка не пришла совсем — строка карточки называет это прямо.
    const val NO_NORM_CHECK =
        "норма не получена от сервера — вердикт не выносится"

    const val PROPOSED_FOOTNOTE =
        "з — проектное значение введено замерщиком и не подтверждено; отклонение от проекта приведено справочно, вердикт не выносится"

    // Условия применения нормы из справочника одной строкой; пусто — null.
    fun conditions(n: NormListItemDto): String? {
        val parts = buildList {
            // Blank strings are skipped like nulls, and known platform codes are translated by
            // platformKindTitle.
            n.platform_kind?.takeIf { it.isNotBlank() }?.let { add("вид платформы: ${platformKindTitle(it)}") }
            n.gabarit?.takeIf { it.isNotBlank() }?.let { add("габарит: $it") }
            // Radius and speed are rounded to whole units. radius_min is phrased as strictly
            // greater, while radius_max is phrased as not greater.
            n.radius_min?.let { add("радиус больше ${Math.round(it)} м") }
            n.radius_max?.let { add("радиус не больше ${Math.round(it)} м") }
            n.speed_max?.let { add("скорость не более ${Math.round(it)} км/ч") }
            val hMin = n.height_min
            val hMax = n.height_max
            // The height condition appears only when both bounds exist, and a single bound is not
            // shown.
            if (hMin != null && hMax != null) {
                add("на высоте от ${mm(hMin)} до ${mm(hMax)}")
            }
        }
        // An empty list yields null instead of an empty string.
        return if (parts.isEmpty()) null else parts.joinToString(" · ")
    }

    // Код вида платформы словами:
    // неизвестное значение выводится как есть.
    fun platformKindTitle(code: String): String = when (code) {
        "low" -> "низкая"
        "mid550" -> "средняя 550 мм"
        "high" -> "высокая"
        "highspeed1300" -> "высокоскоростная 1 300 мм"
        "freight" -> "грузовая"
        else -> code
    }
}
