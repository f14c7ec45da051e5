/*
 * Serializable weather settings under a fixed serial name. The defaults mean that missing fields
 * decode as disabled or null.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.hci.model.HCIWeatherConfig")
class HciWeatherConfig(
    private var enabled: Boolean = false,
    private var minZoom: Int? = null,
    private var refreshAfterDistance: Int? = null,
    private var refreshAfterElapsed: Int? = null
)
