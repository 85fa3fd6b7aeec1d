/*
 * Holds a coordinate given directly or through a nested point, which the getters fall back to.
 */
package dev.qualeren.admin.remote

data class GeoPointDto(
    val lat: Double? = null,
    val long: Double? = null,
    val point: GeoPointDto? = null
) {
    /**
     * A null lat with point.lat 55.7 gives 55.7, but a lat of 1.0 wins.
     */
    val latitude: Double? get() = lat ?: point?.lat
    val longitude: Double? get() = long ?: point?.long
}
