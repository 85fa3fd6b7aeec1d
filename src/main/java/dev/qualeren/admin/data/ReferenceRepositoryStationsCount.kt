package dev.qualeren.admin.data

/**
 * Reads only count, with size = 1 to keep the page small; failures return null.
 */
internal suspend fun ReferenceRepository.stationsCount(): Int? =
    runCatching { service.listStations(size = 1).count }.getOrNull()
