package de.talnolor.positioning

import talnolor.GeoPoint
import talnolor.LocatingRequest
import talnolor.LocatingStatus

/** A position of the device. */
data class GeoPositioning(val point: GeoPoint)

/** The answer to a LocatingRequest: one of these is called once. */
interface LocatingCallback {
    fun onLocationFound(positioning: GeoPositioning)

    fun onTimeout()

    fun onError(error: ErrorKind)

    /** Why no position can be had. */
    enum class ErrorKind { NO_PROVIDER, NO_PERMISSION }
}

/** The state of a locate step, with the position once found. */
data class LocatingResult(val positioning: GeoPositioning?, val status: LocatingStatus)

/** A request for position updates, made of [service]. */
class PositionRequest(val service: LocationService, val request: LocatingRequest)

object PositionUpdates {

    /** Asks the request's location service for the device's position. */
    @JvmStatic
    fun request(positionRequest: PositionRequest) {
        positionRequest.service.requestLocation(positionRequest.request)
    }
}
