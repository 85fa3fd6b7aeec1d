/*
 * Response body of the access-tree request: a title plus its nodes.
 */
package dev.qualeren.admin.remote

data class AccessTreeResponse(
    val title: String = "",
    val items: List<AccessTreeNodeDto> = emptyList(),
)
