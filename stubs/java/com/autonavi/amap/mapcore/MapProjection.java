// Stand-in for AMap's MapProjection (com.autonavi.amap.mapcore, inside 3dmap): Web Mercator
// projection of a longitude/latitude onto the map's integer plane (zoom 20, 256-pixel tiles).
package com.autonavi.amap.mapcore;

public final class MapProjection {

    /** Width of the world in map units: 256 pixels times 2^20. */
    private static final double WORLD = 256.0 * (1 << 20);

    private MapProjection() {
    }

    /** Writes the map point of (lon, lat) into point: x grows east, y grows south. */
    public static void lonlat2Geo(double lon, double lat, IPoint point) {
        double sin = Math.sin(Math.toRadians(lat));
        point.x = (int) ((lon + 180) / 360 * WORLD);
        point.y = (int) ((0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * WORLD);
    }
}
