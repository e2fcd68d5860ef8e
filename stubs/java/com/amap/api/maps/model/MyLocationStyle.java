// Stand-in for AMap's MyLocationStyle (com.amap.api.maps.model): how the map shows the user's own
// position (the blue dot).
package com.amap.api.maps.model;

public class MyLocationStyle {

    private long interval = 1000;
    private int radiusFillColor;
    private boolean showMyLocation = true;
    private float strokeWidth;
    private BitmapDescriptor myLocationIcon;
    private int myLocationType;

    /** Sets how often the position updates, in milliseconds. */
    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    /** Sets the fill colour of the accuracy circle. */
    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }

    /** Sets whether the dot shows. */
    public MyLocationStyle showMyLocation(boolean show) {
        this.showMyLocation = show;
        return this;
    }

    /** Sets the accuracy circle's border width. */
    public MyLocationStyle strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    /** Sets the dot's image. */
    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.myLocationIcon = icon;
        return this;
    }

    /** Sets how the map follows the position (0 shows it once, others follow or rotate). */
    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public int getRadiusFillColor() {
        return radiusFillColor;
    }

    public boolean isMyLocationShowing() {
        return showMyLocation;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public BitmapDescriptor getMyLocationIcon() {
        return myLocationIcon;
    }

    public int getMyLocationType() {
        return myLocationType;
    }
}
