package talnolor

import kotlinx.serialization.Serializable

/**
 * A map layer configuration: layers and secondary layers are indices into the common map layer
 * list.
 */
@Serializable
class MapLayerConf(
    val layers: List<Int> = emptyList(),
    val secondary: List<Int> = emptyList(),
    val names: List<String> = emptyList(),
    val texts: List<Prop> = emptyList()
)
