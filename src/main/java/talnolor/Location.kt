/*
 * Serializable location record under a fixed serial name, with every field defaulting to null so
 * absent fields decode.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.spf.service.Location")
data class Location(
    val address: Address? = null,
    val coordinates: Coordinates? = null,
    val stationId: String? = null,
    val stationName: String? = null,
    val slotId: String? = null,
    val slotName: String? = null
)
