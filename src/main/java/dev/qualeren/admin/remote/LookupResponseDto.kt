package dev.qualeren.admin.remote

/** Унифицированный ответ /api/v1/lookup/?q=... — четыре секции поиска по словарям. */
data class LookupResponseDto(
    val railways: List<LookupNodeDto> = emptyList(),
    val sectors: List<LookupNodeDto> = emptyList(),
    val stations: List<LookupNodeDto> = emptyList(),
    val objects: List<LookupObjectDto> = emptyList(),
)
