package dev.qualeren.admin.data

/**
 * Reads only count, with limit = 1 to keep the page small; failures return null.
 */
internal suspend fun ReferenceRepository.stationsCount(): Int? =
    runCatching { service.listStations(limit = 1).count }.getOrNull()
