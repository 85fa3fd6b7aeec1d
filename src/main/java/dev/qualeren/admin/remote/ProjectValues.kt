/*
 * Pairs a distance and a height; either may be null.
 */
package dev.qualeren.admin.remote

data class ProjectValues(val distance: Double?, val height: Double?)
