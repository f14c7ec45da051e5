package talnolor

import de.talnolor.data.MapLayerItem

/**
 * Turns a map layer reference of an HCI answer (an index into the common map layer list) into a
 * layer the map can show.
 */
object MapLayerConverter {

    /** The layer for [layer]; null when the common map layer list has no entry at that index. */
    fun convert(layer: Int, common: CommonData): MapLayerItem? =
        CollectionUtils.findById(common.mapLayerL, layer)?.let { MapLayerItem() }
}
