package talnolor

import kotlinx.serialization.Serializable

/**
 * A key/value pair of an HCI response (server properties, map layer texts).
 */
@Serializable
class Prop(
    val key: String = "",
    val value: String = ""
)
