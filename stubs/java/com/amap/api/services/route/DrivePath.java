// Stand-in for AMap search's DrivePath (com.amap.api.services.route): a driving path and its steps.
package com.amap.api.services.route;

import java.util.List;

public class DrivePath {

    private final List<DriveStep> steps;

    DrivePath(List<DriveStep> steps) {
        this.steps = steps;
    }

    /** The steps from start to end. */
    public List<DriveStep> getSteps() {
        return steps;
    }
}
