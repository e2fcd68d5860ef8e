// Stand-in for AMap search's DriveStep (com.amap.api.services.route): one step of a driving path.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DriveStep {

    private final List<LatLonPoint> polyline;

    DriveStep(List<LatLonPoint> polyline) {
        this.polyline = polyline;
    }

    /** The step's line, in order. */
    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
