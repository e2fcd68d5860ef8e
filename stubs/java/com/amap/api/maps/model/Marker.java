// Stand-in for AMap's Marker (com.amap.api.maps.model): a marker placed on the map; its position,
// rotation and info window state can be read back.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class Marker {

    private final AMap map;
    private final MarkerOptions options;
    private volatile LatLng position;
    private volatile float rotation;
    private boolean infoWindowShown;

    /** Made by AMap.addMarker. */
    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
        this.position = options.getPosition();
    }

    public LatLng getPosition() {
        return position;
    }

    /** Moves the marker (any thread, as the map allows). */
    public void setPosition(LatLng position) {
        this.position = position;
    }

    public float getRotation() {
        return rotation;
    }

    /** Turns the marker's image, in degrees. */
    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    /** The options it was added with. */
    public MarkerOptions getOptions() {
        return options;
    }

    /** Shows the info window, built by the map's InfoWindowAdapter. */
    public void showInfoWindow() {
        infoWindowShown = true;
        map.showInfoWindow(this);
    }

    /** Hides the info window. */
    public void hideInfoWindow() {
        infoWindowShown = false;
        map.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    /** Takes the marker off the map. */
    public void remove() {
        hideInfoWindow();
        map.getMapScreenMarkers().remove(this);
    }
}
