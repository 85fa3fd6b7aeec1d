package dev.qualeren.admin.remote

/**
 * Only id is required. `object` needs backticks as a Kotlin keyword; null lists differ from empty
 * ones.
 */
data class MeasurementDto(
    val id: Int,
    val `object`: MeasurementObjectDto? = null,
    val user: AdminUserDto? = null,
    val user_profile: UserProfileDto? = null,
    val value: Double? = null,
    val type: MeasurementTypeDto? = null,
    val point: Int? = null,
    val direction: Int? = null,
    val date: String? = null,
    val note: List<NoteForMeasurementDto>? = null,
    val attachment: List<AttachmentForMeasurementDto>? = null,
    val geolocation: MeasurementGeolocationDto? = null,
    val norm_check: NormCheckDto? = null,
)
