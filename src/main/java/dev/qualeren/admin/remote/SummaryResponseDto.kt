package dev.qualeren.admin.remote

/**
 * Каркас ответа сводки. Все блоки необязательны.
 */
data class SummaryResponseDto(
    val schema: String? = null,
    val level: String? = null,
    val generated_at: String? = null,
    val node: Map<String, Any>? = null,
    val visibility: SummaryVisibilityDto? = null,
    val period: SummaryPeriodDto? = null,
    val series_started: String? = null,
    val reference: SummaryReferenceDto? = null,
    val measurements: SummaryMeasurementsDto? = null,
    val verdict: SummaryVerdictDto? = null,
    val photofixation: SummaryPhotofixationDto? = null,
    val requisites: SummaryRequisitesDto? = null,
    val track_geometry: SummaryTrackGeometryDto? = null,
    val transfer: Map<String, Any>? = null,
    val captions: SummaryCaptionsDto? = null,
    val absent: Map<String, SummaryAbsentEntryDto>? = null,
    val attention: List<SummaryAttentionEntryDto>? = null,
    val rows: List<SummaryRowDto>? = null,
    val rows_truncated: Boolean? = null,
)
