// Stand-in for AMap's Marker (com.amap.api.maps.model): a marker placed on the map; its position
// and info window state can be read back.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class Marker {

    private final AMap map;
    private volatile LatLng position;
    /**
     * Stays true after another marker's window or a clear replaces this one's; AMap reports false
     * once the window closes.
     */
    private boolean infoWindowShown;

    /** Made by AMap.addMarker. */
    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.getPosition();
    }

    public LatLng getPosition() {
        return position;
    }

    /** Moves the marker (any thread, as the map allows). */
    public void setPosition(LatLng position) {
        this.position = position;
    }

    /** Turns the marker's image, in degrees; the stand-in map draws no image. */
    public void setRotation(float rotation) {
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
}
