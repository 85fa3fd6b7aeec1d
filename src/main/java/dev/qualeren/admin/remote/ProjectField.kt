/*
 * Three-way field update: set an Int, erase, or omit it.
 */
package dev.qualeren.admin.remote

sealed class ProjectField {
    data class Value(val mm: Int) : ProjectField()
    object Erase : ProjectField()
    object Omit : ProjectField()
}
