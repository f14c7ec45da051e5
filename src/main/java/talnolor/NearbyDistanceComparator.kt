/*
 * Orders nearby favourite items by their distance from the current position. Items without a
 * location get Integer.MAX_VALUE and so sort after located ones, and any argument that is not a
 * NearbyFavoriteItem makes the cast throw.
 */
package talnolor

import de.talnolor.data.history.NearbyFavoriteItem
import de.talnolor.positioning.GeoPositioning
import de.talnolor.utils.GeoUtils

class NearbyDistanceComparator(private val mGeoPositioning: GeoPositioning) : BinaryLambda {
    override fun invoke(a: Any?, b: Any?): Any? {
        val itemA = a as NearbyFavoriteItem
        val itemB = b as NearbyFavoriteItem

        val aDistance = itemA.data.location?.geoPoint?.let {
            GeoUtils.distance(it, mGeoPositioning.point)
        } ?: Integer.MAX_VALUE
        val bDistance = itemB.data.location?.geoPoint?.let {
            GeoUtils.distance(it, mGeoPositioning.point)
        } ?: Integer.MAX_VALUE

        // Negative when a is nearer, positive when b is nearer, and zero when both lack a
        // location.
        return aDistance - bDistance
    }
}
