/*
 * Fetches the fence objects of one station through listTorcevoeOgrazdenie.
 */
package dev.qualeren.admin.data

import dev.qualeren.admin.remote.InfrastructureObjectDto

/**
 * Only the first page of up to 200 is returned, and exceptions reach the caller.
 */
internal suspend fun ReferenceRepository.stationFences(stationId: Int): List<InfrastructureObjectDto> =
    service.listTorcevoeOgrazdenie(stationId = stationId, size = 200).results
