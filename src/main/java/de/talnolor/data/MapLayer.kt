package de.talnolor.data

import kotlinx.serialization.Serializable

/**
 * A map layer configuration: its layers, its secondary layers, its names and its texts by key.
 */
@Serializable
data class MapLayer(
    val layers: List<MapLayerItem>,
    val secondaryLayers: List<MapLayerItem>,
    val names: List<String>,
    val texts: Map<String, String>
)
