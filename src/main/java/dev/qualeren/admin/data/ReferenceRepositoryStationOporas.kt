/*
 * Fetches the opora objects of one station in a single request.
 */
package dev.qualeren.admin.data

import dev.qualeren.admin.remote.InfrastructureObjectDto

/**
 * Returns at most 200 results, and failures propagate unlike in the count helpers.
 */
internal suspend fun ReferenceRepository.stationOporas(stationId: Int): List<InfrastructureObjectDto> =
    service.listOporas(stationId = stationId, size = 200).results
