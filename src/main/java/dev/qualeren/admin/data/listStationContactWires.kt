/*
 * Fetches one page of up to 2,000 contact wires; any thrown failure returns null.
 */
package dev.qualeren.admin.data

import dev.qualeren.admin.remote.WireObjectDto

private suspend fun listStationContactWires(repository: ReferenceRepository): List<WireObjectDto>? = runCatching {
    repository.service.listContactWires(size = 2_000).results
}.getOrNull()
