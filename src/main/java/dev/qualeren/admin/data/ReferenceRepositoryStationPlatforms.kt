/*
 * Fetches the platform objects of one station in a single request.
 */
package dev.qualeren.admin.data

import dev.qualeren.admin.remote.InfrastructureObjectDto

/**
 * Only results from one page of up to 200 are kept, and exceptions are not caught.
 */
internal suspend fun ReferenceRepository.stationPlatforms(stationId: Int): List<InfrastructureObjectDto> =
    service.listPlatforms(stationId = stationId, size = 200).results
