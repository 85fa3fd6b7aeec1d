/*
 * Groups nullable reference counts, with station and object summaries nested as their own objects.
 */
package dev.qualeren.admin.remote

data class SummaryReferenceDto(
    val railways: Int? = null,
    val sectors: Int? = null,
    val stations: SummaryStationsDto? = null,
    val objects: SummaryObjectsDto? = null,
    val tracks: Int? = null,
)
