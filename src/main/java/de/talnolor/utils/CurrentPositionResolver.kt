package de.talnolor.utils

import de.talnolor.positioning.PositionRequest

/**
 * Resolves the current position through [positionRequest]: a request or its fallback is pending
 * until answered; once released, no more updates are asked for (PositionUpdateRunnable).
 */
class CurrentPositionResolver(@JvmField val positionRequest: PositionRequest) {
    @JvmField
    var released = false

    @JvmField
    var requestPending = false

    @JvmField
    var fallbackPending = false
}
