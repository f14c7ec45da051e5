package talnolor

import kotlinx.serialization.Serializable

/**
 * External content attached to a message or a location: the address where it is shown.
 */
@Serializable
class ExtCont(val url: String? = null)
