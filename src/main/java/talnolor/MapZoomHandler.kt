/*
 * A callback that forwards only positive values to the map view model's zoom.
 */
package talnolor

import de.talnolor.map.viewmodel.MapViewModel

class MapZoomHandler(@JvmField val mapViewModel: MapViewModel) : (Int) -> Unit {

    override fun invoke(birdseye: Int) {
        // Zero or negative values leave the current zoom unchanged.
        if (birdseye > 0) {
            mapViewModel.zoom = birdseye
        }
    }
}
