// Stand-in for AMap search's WalkRouteResult (com.amap.api.services.route): the paths of a planned walking route.
package com.amap.api.services.route;

import java.util.List;

public class WalkRouteResult {

    private final List<WalkPath> paths;

    WalkRouteResult(List<WalkPath> paths) {
        this.paths = paths;
    }

    /** The paths found, best first. */
    public List<WalkPath> getPaths() {
        return paths;
    }
}
