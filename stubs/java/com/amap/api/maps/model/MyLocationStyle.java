// Stand-in for AMap's MyLocationStyle (com.amap.api.maps.model): how the map shows the user's own
// position (the blue dot). The stand-in map draws no dot, so the style is taken and not kept.
package com.amap.api.maps.model;

public class MyLocationStyle {

    /** Sets how often the position updates, in milliseconds. */
    public MyLocationStyle interval(long interval) {
        return this;
    }

    /** Sets the fill colour of the accuracy circle. */
    public MyLocationStyle radiusFillColor(int color) {
        return this;
    }

    /** Sets whether the dot shows. */
    public MyLocationStyle showMyLocation(boolean show) {
        return this;
    }

    /** Sets the accuracy circle's border width. */
    public MyLocationStyle strokeWidth(float width) {
        return this;
    }

    /** Sets the dot's image. */
    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        return this;
    }

    /** Sets how the map follows the position (0 shows it once, others follow or rotate). */
    public MyLocationStyle myLocationType(int type) {
        return this;
    }
}
