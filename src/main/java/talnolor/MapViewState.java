/*
 * Mutable holder for a map view, its position, and active and visible flags.
 */
package talnolor;

import de.talnolor.haconmap.view.MapView;

public final class MapViewState {

    public MapView mapView;

    public MapPosition location;

    public boolean isActive;

    public boolean isVisible;

    public MapViewState() {
    }
}
