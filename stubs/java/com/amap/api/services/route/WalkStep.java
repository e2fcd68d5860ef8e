// Stand-in for AMap search's WalkStep (com.amap.api.services.route): one step of a walking path.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class WalkStep {

    private final List<LatLonPoint> polyline;

    WalkStep(List<LatLonPoint> polyline) {
        this.polyline = polyline;
    }

    /** The step's line, in order. */
    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
