package talnolor

import kotlinx.serialization.Serializable

/**
 * Part of a service location that the app passes through without reading it.
 */
@Serializable
class Coordinates
