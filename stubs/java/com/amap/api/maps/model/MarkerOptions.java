// Stand-in for AMap's MarkerOptions (com.amap.api.maps.model): what a marker is added with. The
// stand-in map draws no markers: it keeps the position alone.
package com.amap.api.maps.model;

public class MarkerOptions {

    private LatLng position;

    /** Sets where the marker stands. */
    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /** Sets the marker's image. */
    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    /** Sets which point of the image sits on the position (fractions of its width and height). */
    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    /** Sets whether the marker shows. */
    public MarkerOptions visible(boolean visible) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
