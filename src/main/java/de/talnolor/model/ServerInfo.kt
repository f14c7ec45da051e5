/*
 * Holds server-supplied configuration for kotlinx serialization; every field has a default, so
 * absent keys decode to null, empty lists, no news feed and metric units.
 */
package de.talnolor.model

import kotlinx.serialization.Serializable

@Serializable
data class ServerInfo(
    val tripSearchRequestFilter: TripSearchRequestFilter? = null,
    val connectionGroupConfigurations: ConnectionGroupConfigurations? = null,
    val mapInstances: List<NetworkMap> = emptyList(),
    val networkMapGroups: List<NetworkMapGroup> = emptyList(),
    val hasNewsFeed: Boolean = false,
    val useMetricSystem: Boolean = true,
)
