package talnolor

import kotlinx.serialization.Serializable

/**
 * The geographic position of a [Location] in degrees.
 */
@Serializable
data class Coordinates(
    val latitude: Double? = null,
    val longitude: Double? = null
)
