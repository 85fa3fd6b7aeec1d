package dev.qualeren.admin.data

/**
 * Only the response's count is read, so size = 1 keeps the page small; any failure yields null.
 */
internal suspend fun ReferenceRepository.railwaysCount(): Int? =
    runCatching { service.listRailways(size = 1).count }.getOrNull()
