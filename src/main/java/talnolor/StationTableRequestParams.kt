/*
 * A serializable parameter set for a station table request, where every field has a default, such
 * as departures and a maxResults of -1. The derived start and end times combine the journey's day
 * date with the reference stop's times.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.request.StationTableRequestParams")
data class StationTableRequestParams(
    val location: Location? = null,
    val dateTime: DateTime? = null,
    val isDeparture: Boolean = true,
    val products: ProductMask? = null,
    val directions: List<Location> = emptyList(),
    val isFilterMasts: Boolean = false,
    val stationTableUrl: String? = null,
    val journey: Journey? = null,
    val referenceStop: ReferenceStop? = null,
    val maxResults: Int = -1
) {
    /**
     * Null when either the reference stop's start time or the journey's date is missing;
     * endDateTime follows the same rule.
     */
    val startDateTime: DateTime?
        get() {
            val time = referenceStop?.startTime
            val date = journey?.dayInfo?.date
            return if (time != null && date != null) combineDateTime(date, time) else null
        }

    val endDateTime: DateTime?
        get() {
            val time = referenceStop?.endTime
            val date = journey?.dayInfo?.date
            return if (time != null && date != null) combineDateTime(date, time) else null
        }
}
