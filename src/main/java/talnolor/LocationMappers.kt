package talnolor

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import de.talnolor.android.R
import de.talnolor.positioning.LocatingResult
import haf.Location
import java.util.Locale

/** Kind 0: the position found, as the current-position location named in [context]'s language; null while none. */
class PositionResultMapper(private val kind: Int, private val context: Context) : (LocatingResult) -> Location? {
    override fun invoke(result: LocatingResult): Location? = result.positioning?.let {
        Location(context.getString(R.string.haf_current_position), LocationType.CURRENT_POS, it.point)
    }
}

/** The coordinates of the location found, as text; null while none. */
class LocationTextMapper : (Location?) -> String? {
    override fun invoke(location: Location?): String? =
        location?.geoPoint?.let { String.format(Locale.ROOT, "%.5f, %.5f", it.latitude, it.longitude) }
}

/** Kind 0: the state of [provider]'s locate step. */
class LocationStateMapper(private val kind: Int, private val provider: LocationProvider) : (Location?) -> LocatingStatus? {
    override fun invoke(location: Location?): LocatingStatus? = provider.positionResult.value?.status
}

object LiveValues {

    /** [source]'s values through [transform]; a result equal to the last one is not passed on. */
    @JvmStatic
    fun <X, Y> derive(source: LiveData<X>, transform: (X) -> Y): LiveData<Y> = source.map(transform).distinctUntilChanged()
}
