/*
 * Fetches the bridge objects of one station in a single request.
 */
package dev.qualeren.admin.data

import dev.qualeren.admin.remote.InfrastructureObjectDto

/**
 * Returns at most 200 results, and failures are thrown rather than turned into null.
 */
internal suspend fun ReferenceRepository.stationBridges(stationId: Int): List<InfrastructureObjectDto> =
    service.listBridges(stationId = stationId, size = 200).results
