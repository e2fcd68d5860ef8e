// Stand-in for AMap search's DriveRouteResult (com.amap.api.services.route): the paths of a planned driving route.
package com.amap.api.services.route;

import java.util.List;

public class DriveRouteResult {

    private final List<DrivePath> paths;

    DriveRouteResult(List<DrivePath> paths) {
        this.paths = paths;
    }

    /** The paths found, best first. */
    public List<DrivePath> getPaths() {
        return paths;
    }
}
