/*
 * Fetches the naves objects of one station in a single request.
 */
package dev.qualeren.admin.data

import dev.qualeren.admin.remote.InfrastructureObjectDto

/**
 * The size = 200 page caps the list, and errors are not caught here.
 */
internal suspend fun ReferenceRepository.stationNaves(stationId: Int): List<InfrastructureObjectDto> =
    service.listNaves(stationId = stationId, size = 200).results
