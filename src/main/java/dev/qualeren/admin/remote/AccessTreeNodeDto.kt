/*
 * Describes one access-tree node with its grant state and optional metadata, and derives a lookup
 * key and a display label from it.
 */
package dev.qualeren.admin.remote

/**
 * The key joins type and id with a colon, so type "site" and id 7 give "site:7".
 */
data class AccessTreeNodeDto(
    val type: String = "",
    val id: Int = 0,
    val name: String = "",
    val has_children: Boolean = false,
    val granted: Boolean = false,
    val group: String? = null,
    val is_confirmed: Boolean? = null,
    val data_source: String? = null,
) {
    // Ключ узла в виде "type:id".
    val key: String get() = "$type:$id"

    // Отображаемое имя узла.
    val label: String get() = name
}
