package dev.qualeren.admin.ui

/** One step of the map breadcrumb, with its [level]. */
data class MapBreadcrumb(val title: String, val level: Int)
