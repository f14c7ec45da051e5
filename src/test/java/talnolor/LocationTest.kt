/*
 * Drives the locate-me flow and related position helpers under Robolectric, feeding fixes into the
 * shadow LocationManager and running the main looper so callbacks and timeouts fire.
 * LocationProvider publishes its outcome on three LiveData values. The helper observes all three
 * and records each positionResult in order. LocationResultHandler, PositionUpdateRunnable and
 * CurrentPositionResolver are checked against the same shadow device.
 */
package talnolor

import android.content.Context
import android.location.LocationManager
import android.os.Looper
import de.talnolor.positioning.GeoPositioning
import de.talnolor.positioning.LocatingCallback
import de.talnolor.positioning.LocatingResult
import de.talnolor.positioning.LocationServiceFactory
import de.talnolor.positioning.PositionRequest
import de.talnolor.utils.CurrentPositionResolver
import haf.Location
import java.time.Duration
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationTest {

    private val context = RuntimeEnvironment.getApplication()
    private val device = shadowOf(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
    private val looper = shadowOf(Looper.getMainLooper())

    private fun deviceAt(latitude: Double, longitude: Double) = android.location.Location(LocationManager.GPS_PROVIDER).apply {
        this.latitude = latitude
        this.longitude = longitude
        time = System.currentTimeMillis()
    }

    private fun provider(): Pair<LocationProvider, MutableList<LocatingResult?>> {
        val provider = LocationProvider(null, null, LocationServiceFactory.getLocationService(context), null, context)
        val results = mutableListOf<LocatingResult?>()
        // Each of the three values gets an observer so it stays active for the test, but only
        // positionResult's values are recorded.
        provider.positionResult.observeForever { results.add(it) }
        provider.locationState.observeForever {}
        provider.locationDetails.observeForever {}
        return provider to results
    }

    @Test
    fun locateMeEndsInSuccessWithTheDevicePosition() {
        val (provider, results) = provider()

        provider.startLocating()
        looper.idle()
        device.simulateLocation(deviceAt(52.52, 13.405))
        looper.idle()

        val found = GeoPositioning(GeoPoint(52.52, 13.405))
        // A successful run posts LOCATING with no position, then SUCCESS with the device point.
        // Details show both coordinates to five decimals, so 52.52 reads 52.52000.
        assertEquals(listOf(LocatingResult(null, LocatingStatus.LOCATING), LocatingResult(found, LocatingStatus.SUCCESS)), results)
        assertEquals(LocatingStatus.SUCCESS, provider.locationState.value)
        assertEquals("52.52000, 13.40500", provider.locationDetails.value)
    }

    @Test
    fun locateMeEndsInErrorWhenNoFixComesWithin15SecondsOrLocatingIsOff() {
        val (provider, results) = provider()

        provider.startLocating()
        // After 14.9 seconds without a fix the state is still LOCATING. The next 100 ms crosses
        // the 15 second limit, and ERROR is posted with no position and no details.
        looper.idleFor(Duration.ofMillis(14_900))
        assertEquals(LocatingStatus.LOCATING, provider.locationState.value)
        looper.idleFor(Duration.ofMillis(100))
        assertEquals(LocatingResult(null, LocatingStatus.ERROR), results.last())
        assertEquals(null, provider.locationDetails.value)
        // A fix arriving after the timeout is ignored, and the list stays at two results.
        device.simulateLocation(deviceAt(1.0, 2.0))
        looper.idle()
        assertEquals(2, results.size)

        // With location switched off, a new start posts LOCATING and then ERROR as soon as the
        // looper runs, without waiting out the timeout.
        device.setLocationEnabled(false)
        provider.startLocating()
        looper.idle()
        assertEquals(listOf(LocatingStatus.LOCATING, LocatingStatus.ERROR), results.drop(2).map { it!!.status })
    }

    @Test
    fun pickedLocationIsDeliveredAndAPickedCurrentPositionAsTheDevicesLastPosition() {
        val found = mutableListOf<Location>()
        val handler = LocationResultHandler(context, MainScope(), LocationCallback { found.add(it) })
        val station = Location("Central Station", LocationType.UNKNOWN, GeoPoint(48.1, 11.5))
        val current = Location("Current position", LocationType.CURRENT_POS)
        device.setLastKnownLocation(LocationManager.GPS_PROVIDER, deviceAt(50.0, 8.0))

        // Four results arrive. The expected list holds the station once and the current position
        // once, with the device's last known GPS point 50.0, 8.0 filled in through copy. The null
        // result adds nothing.
        handler.onResult(1, station)
        handler.onResult(290882, null)
        handler.onResult(290882, station)
        handler.onResult(290882, current)
        looper.idle()

        assertEquals(listOf(station, current.copy(geoPoint = GeoPoint(50.0, 8.0))), found)
    }

    @Test
    fun positionUpdatesAreRequestedAgainOnlyWhilePendingAndNotReleased() {
        val answers = mutableListOf<GeoPositioning>()
        val request = LocatingRequest(object : LocatingCallback {
            override fun onLocationFound(positioning: GeoPositioning) { answers.add(positioning) }
            override fun onTimeout() {}
            override fun onError(error: LocatingCallback.ErrorKind) {}
        })
        val resolver = CurrentPositionResolver(PositionRequest(LocationServiceFactory.getLocationService(context), request))
        // Runs one update request, feeds one fix, and reports whether exactly one answer arrived.
        // It clears the answers for the next round.
        val requested = {
            PositionUpdateRunnable(resolver).run()
            device.simulateLocation(deviceAt(1.0, 2.0))
            looper.idle()
            answers.size.also { answers.clear() } == 1
        }

        // With neither flag set nothing is requested. fallbackPending or requestPending each makes
        // the runnable request again, and released stops it even while requestPending is true.
        assertEquals(false, requested())
        resolver.fallbackPending = true
        assertEquals(true, requested())
        resolver.fallbackPending = false
        resolver.requestPending = true
        assertEquals(true, requested())
        resolver.released = true
        assertEquals(false, requested())
    }
}
