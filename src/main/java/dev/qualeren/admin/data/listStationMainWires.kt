/*
 * Fetches one page of up to 2,000 main wires; any thrown failure returns null.
 */
package dev.qualeren.admin.data

import dev.qualeren.admin.remote.WireObjectDto

private suspend fun listStationMainWires(repository: ReferenceRepository): List<WireObjectDto>? = runCatching {
    repository.service.listMainWires(size = 2_000).results
}.getOrNull()
