package dev.qualeren.admin.data

/**
 * Only count is read, so size = 1 keeps the page small; any failure gives null.
 */
internal suspend fun ReferenceRepository.sectorsCount(): Int? =
    runCatching { service.listSectors(size = 1).count }.getOrNull()
