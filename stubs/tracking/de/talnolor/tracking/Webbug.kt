// Stand-in for the app's tracking client (the tracking service can't be had here): each tracked
// event is written to the log, tag "Webbug", instead of being sent.
package de.talnolor.tracking

import android.util.Log

object Webbug {

    @JvmStatic
    fun trackEvent(event: String) {
        Log.i("Webbug", event)
    }
}
