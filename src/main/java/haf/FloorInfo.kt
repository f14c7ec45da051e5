package haf

import kotlinx.serialization.Serializable

/**
 * Part of a location that the app passes through without reading it.
 */
@Serializable
class FloorInfo
