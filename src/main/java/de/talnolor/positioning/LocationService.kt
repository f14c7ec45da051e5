package de.talnolor.positioning

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import talnolor.GeoPoint
import talnolor.LocatingRequest

/**
 * The device's position, from Android's LocationManager (under Robolectric its shadow is the
 * device). Its users bind it while they locate; when the last binding is released, the requests
 * still running are stopped.
 */
class LocationService(context: Context) {

    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val handler = Handler(Looper.getMainLooper())
    private val bindings = HashSet<Int>()
    private var lastBindId = 0
    private val running = HashMap<LocatingRequest, Pair<LocationListener, Runnable>>()

    fun bind(): Int {
        bindings.add(++lastBindId)
        return lastBindId
    }

    fun release(bindId: Int) {
        if (bindings.remove(bindId) && bindings.isEmpty()) running.keys.toList().forEach(::stop)
    }

    /**
     * Answers [request] with the first position of the GPS or else the network provider, with an
     * error when neither is enabled or locating is not permitted, or with a time-out when no
     * position came within the request's timeout (0: none).
     */
    fun requestLocation(request: LocatingRequest) {
        val callback = request.callback
        val provider = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            .firstOrNull { locationManager.isProviderEnabled(it) }
            ?: return fail(callback, LocatingCallback.ErrorKind.NO_PROVIDER)
        val listener = LocationListener { location ->
            stop(request)
            callback.onLocationFound(location.toPositioning())
        }
        val timeout = Runnable {
            stop(request)
            callback.onTimeout()
        }
        try {
            locationManager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper())
        } catch (e: SecurityException) {
            return fail(callback, LocatingCallback.ErrorKind.NO_PERMISSION)
        }
        running[request] = Pair(listener, timeout)
        if (request.timeout > 0) handler.postDelayed(timeout, request.timeout)
    }

    /** Hands [callback] the newest position that an enabled provider last had, or null. */
    fun getLastLocation(callback: (GeoPositioning?) -> Unit) {
        val last = locationManager.getProviders(true).mapNotNull { locationManager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        callback(last?.toPositioning())
    }

    /** Answers with [error] after the caller's call returned, as a position would come. */
    private fun fail(callback: LocatingCallback, error: LocatingCallback.ErrorKind) {
        handler.post { callback.onError(error) }
    }

    private fun stop(request: LocatingRequest) {
        val (listener, timeout) = running.remove(request) ?: return
        locationManager.removeUpdates(listener)
        handler.removeCallbacks(timeout)
    }

    private fun Location.toPositioning() = GeoPositioning(GeoPoint(latitude, longitude))
}

object LocationServiceFactory {

    /** The location service of [context]'s application. */
    @JvmStatic
    fun getLocationService(context: Context): LocationService = LocationService(context.applicationContext)
}
