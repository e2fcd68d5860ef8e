// Stand-in for AMap's LatLng (com.amap.api.maps.model, 3dmap: its map engine is native-only): a
// latitude/longitude pair.
package com.amap.api.maps.model;

public class LatLng {

    /** Degrees north. */
    public final double latitude;
    /** Degrees east. */
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        // Both values are kept as given, where AMap clamps latitude to ±90 and wraps longitude
        // into −180 to 180.
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** Two points are equal when both coordinates are. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LatLng)) {
            return false;
        }
        LatLng other = (LatLng) o;
        return Double.compare(latitude, other.latitude) == 0 && Double.compare(longitude, other.longitude) == 0;
    }

    /** Hash of both coordinates, matching equals. */
    @Override
    public int hashCode() {
        return Double.hashCode(latitude) * 31 + Double.hashCode(longitude);
    }

    /** "lat/lng: (lat,lng)" for logs. */
    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
