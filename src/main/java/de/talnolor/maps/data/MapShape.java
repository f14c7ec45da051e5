package de.talnolor.maps.data;

/**
 * A line or area drawn on the map, with the width of its stroke.
 */
public class MapShape {
    private float width = 1f;

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
