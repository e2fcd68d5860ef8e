// Stand-in for AMap's Polyline (com.amap.api.maps.model): a line placed on the map.
package com.amap.api.maps.model;

import java.util.List;

public class Polyline {

    private final PolylineOptions options;

    /** Made by AMap.addPolyline. */
    public Polyline(PolylineOptions options) {
        this.options = options;
    }

    /** The line's points. */
    public List<LatLng> getPoints() {
        return options.getPoints();
    }
}
