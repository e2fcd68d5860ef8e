// Stand-in for AMap search's WalkPath (com.amap.api.services.route): a walking path and its steps.
package com.amap.api.services.route;

import java.util.List;

public class WalkPath {

    private final List<WalkStep> steps;

    WalkPath(List<WalkStep> steps) {
        this.steps = steps;
    }

    /** The steps from start to end. */
    public List<WalkStep> getSteps() {
        return steps;
    }
}
