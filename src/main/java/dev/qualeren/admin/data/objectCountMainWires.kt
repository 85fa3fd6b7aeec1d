/*
 * Reads the main wire count from a one-item page; failure gives null.
 */
package dev.qualeren.admin.data

private suspend fun objectCountMainWires(repository: ReferenceRepository): Int? = runCatching {
    repository.service.listMainWires(size = 1).count
}.getOrNull()
