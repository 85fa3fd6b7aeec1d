package dev.qualeren.admin.data

/** Число записей в справочнике торцевых ограждений. */
internal suspend fun ReferenceRepository.torcevoeCount(): Int? = runCatching {
    // Only page 1 is read; any thrown failure yields null.
    service.listTorcevoeOgrazdenie().count
}.getOrNull()
