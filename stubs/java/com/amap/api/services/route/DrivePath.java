// Stand-in for AMap search's DrivePath (com.amap.api.services.route): a driving path and its steps.
package com.amap.api.services.route;

import java.util.List;

public class DrivePath extends Path {

    private final List<DriveStep> steps;

    DrivePath(float distance, long duration, List<DriveStep> steps) {
        super(distance, duration);
        this.steps = steps;
    }

    /** The steps from start to end. */
    public List<DriveStep> getSteps() {
        return steps;
    }
}
