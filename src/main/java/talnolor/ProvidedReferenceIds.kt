package talnolor

import kotlinx.serialization.Serializable

/**
 * The ids under which the provider knows a booking.
 */
@Serializable
class ProvidedReferenceIds
