package talnolor

import kotlinx.serialization.Serializable

/**
 * How a time is displayed, under the name the server gives the mode.
 */
@Serializable
@JvmInline
value class TimeDisplayMode(val name: String)
