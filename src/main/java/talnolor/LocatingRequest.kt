package talnolor

import de.talnolor.positioning.LocatingCallback

/** A request for the device's position, answered through [callback] within [timeout] ms (0: no limit). */
class LocatingRequest(@JvmField val callback: LocatingCallback) {
    @JvmField
    var timeout: Long = 0
}

enum class LocatingStatus { LOCATING, SUCCESS, ERROR }

/** The locating settings a LocationProvider is made with. */
interface LocatingSettings

/** The network connection state a LocationProvider is made with. */
interface ConnectionStatus
