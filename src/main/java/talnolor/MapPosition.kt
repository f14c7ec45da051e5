package talnolor

/**
 * A position on the map in degrees.
 */
data class MapPosition(val latitude: Double, val longitude: Double)
