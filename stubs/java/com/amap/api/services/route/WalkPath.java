// Stand-in for AMap search's WalkPath (com.amap.api.services.route): a walking path and its steps.
package com.amap.api.services.route;

import java.util.List;

public class WalkPath extends Path {

    private final List<WalkStep> steps;

    WalkPath(float distance, long duration, List<WalkStep> steps) {
        super(distance, duration);
        this.steps = steps;
    }

    /** The steps from start to end. */
    public List<WalkStep> getSteps() {
        return steps;
    }
}
