package talnolor

import kotlinx.serialization.Serializable

/**
 * Shape of an icon; the server names none that the app knows, so only an absent shape decodes.
 */
@Serializable
enum class ShapeType
