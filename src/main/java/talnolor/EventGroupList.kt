/*
 * Holds the event groups the server offers, for serialization.
 */
package talnolor

import kotlinx.serialization.Serializable

@Serializable
data class EventGroupList(
    val groups: List<EventGroupInfo>
)
