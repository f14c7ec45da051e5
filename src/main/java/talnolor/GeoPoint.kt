package talnolor

import kotlinx.serialization.Serializable

/**
 * A position in degrees.
 */
@Serializable
data class GeoPoint(
    val latitude: Double,
    val longitude: Double
)
