/*
 * Helpers that return a location's position or throw, and that turn a JourneyQuery into a
 * JourneyRequest.
 */
package talnolor

internal fun requirePosition(location: Location): GeoPoint = location.geoPoint ?: throw IllegalStateException(
    "Location ${location.name} has undefined position."
)

internal fun JourneyQuery.toJourneyRequest(): JourneyRequest {
    // If the config key is missing, the request gets 0 as its result limit.
    val maxResults = StationTableConfig.instance.values.getInt("STATIONTABLE_REQUEST_MAX_JOURNEY", 0)

    return JourneyRequest(
        location,
        dateTime,
        departure,
        products,
        directions,
        filterMasts,
        stationTableUrl,
        journey,
        referenceStop,
        maxResults
    )
}
