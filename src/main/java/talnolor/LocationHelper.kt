package talnolor

import android.app.Activity
import android.content.Context

/** Told when a ticket inspection was detected near the device, and when it is over. */
interface ValidationListener {
    fun onInspectionStarted(result: ValidationResult)

    fun onInspectionFinished()
}

/** A ticket inspection detected near the device. */
class ValidationResult

/**
 * Keeps the screens that watch for ticket inspections near the device (with the backend's inspection
 * detection). No detection service runs in this build, so none is reported to them.
 */
class LocationHelper private constructor() {

    private val listeners = LinkedHashSet<ValidationListener>()

    fun register(activity: Activity?, listener: ValidationListener) {
        listeners += listener
    }

    fun unregister(context: Context?, listener: ValidationListener) {
        listeners -= listener
    }

    companion object {
        private val instance = LocationHelper()

        @JvmStatic
        fun getInstance(): LocationHelper? = instance
    }
}
