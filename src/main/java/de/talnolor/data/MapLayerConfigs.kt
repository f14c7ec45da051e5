/*
 * Holds the list of map layer configurations for kotlinx serialization.
 */
package de.talnolor.data

import kotlinx.serialization.Serializable

@Serializable
data class MapLayerConfigs(
    val configs: List<MapLayer>
)
