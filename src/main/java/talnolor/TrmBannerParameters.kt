/*
 * Groups a banner's position, geo points, optional location, location type and optional selected
 * group id.
 */
package talnolor

import de.talnolor.trm.TrmBannerPosition
import de.talnolor.trm.TrmLocationType

data class TrmBannerParameters(
    val position: TrmBannerPosition,
    val geoPoints: List<GeoPoint>,
    val location: Location?,
    val locationType: TrmLocationType,
    val selectedGroupId: String?
)
