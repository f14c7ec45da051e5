package talnolor

import de.talnolor.positioning.GeoPositioning
import de.talnolor.utils.AppUtils
import haf.Location

/** Gets the location that a search or pick found. */
fun interface LocationCallback {
    fun onLocationFound(location: Location)
}

/** Gets the result of the task [taskId] that a screen started. */
interface ResultListener {
    fun onResult(taskId: Int, location: Location?) {}

    /** A value typed into a form field failed its checks. */
    fun onValidationError(error: ValidationError) {}
}

/**
 * Resolves a picked current position through the device's last position: [location] with that
 * position goes to the handler's callback on the UI thread; without a last position nothing does.
 */
class LastLocationCallback(private val handler: LocationResultHandler, private val location: Location) : (GeoPositioning?) -> Unit {
    override fun invoke(positioning: GeoPositioning?) {
        if (positioning == null) return
        AppUtils.runOnUiThread { handler.onLocationFound.onLocationFound(location.copy(geoPoint = positioning.point)) }
    }
}
