/*
 * Runs one-shot location lookups and publishes each outcome as LiveData. startLocating posts a
 * LOCATING state, binds the location service and sends a request whose listener releases that
 * binding and posts SUCCESS with the position, or ERROR. positionResult is mapped with the context
 * into a single stream, and both locationDetails and locationState are derived from it, so
 * observers of either see every status change. postValue lets the service callbacks publish from
 * any thread.
 */
package talnolor;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.LocatingCallback;
import de.talnolor.positioning.LocatingResult;
import de.talnolor.positioning.LocationService;
import de.talnolor.utils.BatteryService;

import java.util.concurrent.TimeUnit;

public final class LocationProvider {

    /**
     * Each outcome releases the service binding made for its request before posting the result. A
     * timeout is reported as ERROR, the same as a failure.
     */
    public final class LocationListener implements LocatingCallback {
        /**
         * Copied when the listener is built, which startLocating does right after storing the new
         * binding id, so a later call that overwrites the provider's field cannot make this
         * listener release the newer binding.
         */
        private final int bindId = LocationProvider.this.bindId;

        @Override
        public final void onError(LocatingCallback.ErrorKind error) {
            locationService.release(bindId);
            positionResult.postValue(new LocatingResult(null, LocatingStatus.ERROR));
        }

        @Override
        public final void onLocationFound(GeoPositioning positioning) {
            locationService.release(bindId);
            positionResult.postValue(new LocatingResult(positioning, LocatingStatus.SUCCESS));
        }

        @Override
        public final void onTimeout() {
            locationService.release(bindId);
            positionResult.postValue(new LocatingResult(null, LocatingStatus.ERROR));
        }
    }

    /**
     * Two minutes, which is 120000 ms.
     */
    public static final long LOCATION_TIMEOUT_MS = TimeUnit.MINUTES.toMillis(2L);
    /**
     * Fifteen seconds, which is 15000 ms; startLocating sets it as the timeout of every request it
     * builds.
     */
    public static final long REQUEST_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(15L);

    public final BatteryService batteryService;
    public final LocationService locationService;
    public final ConnectionStatus connectivity;
    public final LocatingSettings settings;

    public final MutableLiveData<Boolean> permissionResult = new MutableLiveData<>();
    public final MutableLiveData<LocatingResult> positionResult = new MutableLiveData<>();

    /**
     * Id of the most recent binding; each startLocating call replaces it.
     */
    public int bindId;
    public LocatingRequest locationRequest;

    public final LiveData locationDetails;
    public final LiveData locationState;

    public LocationProvider(LocatingSettings settings,
                            BatteryService batteryService,
                            LocationService locationService,
                            ConnectionStatus connectivity,
                            Context context) {
        this.settings = settings;
        this.batteryService = batteryService;
        this.locationService = locationService;
        this.connectivity = connectivity;

        // PositionResultMapper is created with mode 0 and the context; the two public streams
        // below build on this mapped value rather than on positionResult directly.
        LiveData positionResultMapped = Transformations.map(positionResult, new PositionResultMapper(0, context));

        locationDetails = LiveValues.derive(positionResultMapped, new LocationTextMapper());
        locationState = Transformations.map(positionResultMapped, new LocationStateMapper(0, this));
    }

    public final void startLocating() {
        // Posted before binding so observers show the locating state first; postValue hands the
        // value to the main thread later, and if several posts arrive before delivery only the
        // last one reaches observers.
        positionResult.postValue(new LocatingResult(null, LocatingStatus.LOCATING));

        // The service is bound before the request is made. A new listener is created for each call
        // and releases the binding of its own call when it fires.
        bindId = locationService.bind();
        locationRequest = new LocatingRequest(new LocationListener());
        locationRequest.timeout = REQUEST_TIMEOUT_MS;

        locationService.requestLocation(locationRequest);
    }
}
