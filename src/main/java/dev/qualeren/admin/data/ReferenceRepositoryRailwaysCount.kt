package dev.qualeren.admin.data

/**
 * Only the response's count is read, so limit = 1 keeps the page small; any failure yields null.
 */
internal suspend fun ReferenceRepository.railwaysCount(): Int? =
    runCatching { service.listRailways(limit = 1).count }.getOrNull()
