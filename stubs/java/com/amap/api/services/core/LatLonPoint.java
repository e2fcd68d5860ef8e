// Stand-in for AMap search's LatLonPoint (com.amap.api.services.core; the search SDK asks AMap's
// servers): a latitude/longitude pair.
package com.amap.api.services.core;

public class LatLonPoint {

    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** Degrees north. */
    public double getLatitude() {
        return latitude;
    }

    /** Degrees east. */
    public double getLongitude() {
        return longitude;
    }
}
