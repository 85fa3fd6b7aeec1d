package dev.qualeren.admin.remote

import com.google.gson.annotations.SerializedName

/**
 * DTO «Станция». Код станции приходит в колонке `number` и читается в
 * `esr_code`.
 */
data class StationDto(
    val id: Int,
    val name: String? = null,
    @SerializedName("number") val esr_code: String? = null,
    val km: Int? = null,
    val region: String? = null,
    val railway_sector: SectorDto? = null,
    val geolocation: GeoPointDto? = null
)
