/*
 * Receives location results and passes those for one task id to the callback on the UI thread;
 * current-position results are first routed through a last-location request.
 */
package talnolor

import android.content.Context
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.utils.AppUtils
import haf.Location
import kotlinx.coroutines.CoroutineScope

class LocationResultHandler(val context: Context, val coroutineScope: CoroutineScope, val onLocationFound: LocationCallback) : ResultListener {
    override fun onResult(taskId: Int, location: Location?) {
        // Results for other task ids, or with a null location, are ignored.
        if (taskId == 290882 && location != null) {
            if (location.type == LocationType.CURRENT_POS) {
                // The handler and found location go to LastLocationCallback, and the early return
                // skips the direct callback below.
                LocationServiceFactory.getLocationService(context).getLastLocation(LastLocationCallback(this, location))
                return
            }
            val runnable = object : Runnable {
                override fun run() {
                    onLocationFound.onLocationFound(location)
                }
            }
            // The callback fires on the UI thread, not on the caller's thread.
            AppUtils.runOnUiThread(runnable)
        }
    }
}
