// Stand-in for AMap's PolylineOptions (com.amap.api.maps.model): the points and look of a line. The
// stand-in map draws no lines: it keeps the points alone.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {

    private final List<LatLng> points = new ArrayList<>();

    /** Appends points to the line. */
    public PolylineOptions addAll(Iterable<LatLng> latLngs) {
        for (LatLng latLng : latLngs) {
            points.add(latLng);
        }
        return this;
    }

    /** Sets the ARGB colour. */
    public PolylineOptions color(int color) {
        return this;
    }

    /** Sets the width in pixels. */
    public PolylineOptions width(float width) {
        return this;
    }

    /** Sets whether the colour shades along the line. */
    public PolylineOptions useGradient(boolean gradient) {
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
