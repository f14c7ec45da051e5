package talnolor

import kotlinx.serialization.Serializable

/**
 * What a booking has used so far.
 */
@Serializable
class BookingUsage
