package talnolor

import kotlinx.serialization.Serializable

/**
 * The provider-specific state of a booking; subtypes are told apart by their serial name.
 */
@Serializable
abstract class BookingPropertiesBase {
    abstract val usage: BookingUsage?
}
