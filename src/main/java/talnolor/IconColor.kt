package talnolor

import kotlinx.serialization.Serializable

/**
 * A colour of an icon as the server sends it; the app reads none of its parts.
 */
@Serializable
class IconColor
