// Stand-in for AMap's IPoint (com.autonavi.amap.mapcore, inside 3dmap): an integer map point.
package com.autonavi.amap.mapcore;

public class IPoint {

    /** Eastward map coordinate. */
    public int x;
    /** Southward map coordinate. */
    public int y;
}
