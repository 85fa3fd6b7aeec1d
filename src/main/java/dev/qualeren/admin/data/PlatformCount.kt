package dev.qualeren.admin.data

/** Число записей в справочнике платформ. */
internal suspend fun ReferenceRepository.platformCount(): Int? = runCatching {
    // Only page 1 is read; any thrown failure yields null.
    service.listPlatforms().count
}.getOrNull()
