package talnolor

import kotlinx.serialization.Serializable

/**
 * The "req" part of an HCI ServerInfo request: the property keys asked for and the sections wanted.
 */
@Serializable
data class ServerInfoRequestConfig(
    val candidateNames: List<String>,
    val productGrouping: Boolean,
    val eventGroups: Boolean,
    val mapLayers: Boolean,
    val contentStyles: Boolean,
    val networkMaps: Boolean,
    val tripSearchOptions: Boolean,
    val newsFeed: Boolean
)
