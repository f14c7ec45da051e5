package talnolor

import android.app.Activity

/** The shop's usage tracking: screens, events and logged messages, written to the log. */
object Tracker {

    @JvmStatic
    fun getInstance(): Tracker = this

    fun log(tag: String, message: String?) = Logger.log("Tracker", "$tag: $message")

    fun trackScreen(activity: Activity?, screen: String) = Logger.log("Tracker", "screen $screen")

    fun trackEvent(event: String?) = Logger.log("Tracker", "event $event")

    fun trackFieldError(field: String?, error: String?) = Logger.log("Tracker", "field error $field: $error")
}
