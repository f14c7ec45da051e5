package de.talnolor.data

import kotlinx.serialization.Serializable

/**
 * One layer that the map can show.
 */
@Serializable
class MapLayerItem
