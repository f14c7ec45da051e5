package talnolor

import kotlinx.serialization.Serializable

/**
 * The postal address of a [Location].
 */
@Serializable
class Address
