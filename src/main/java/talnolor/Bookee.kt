package talnolor

import kotlinx.serialization.Serializable

/**
 * The person a booking is made for.
 */
@Serializable
class Bookee
