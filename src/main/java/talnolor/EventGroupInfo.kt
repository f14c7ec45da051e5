package talnolor

import kotlinx.serialization.Serializable

/**
 * An event group the server offers, with the name of its icon.
 */
@Serializable
data class EventGroupInfo(
    val name: String?,
    val id: String?,
    val iconName: String?
)
