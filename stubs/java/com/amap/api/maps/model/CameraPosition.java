// Stand-in for AMap's CameraPosition (com.amap.api.maps.model): the map's centre and zoom.
package com.amap.api.maps.model;

public class CameraPosition {

    /** The centre, or null before the camera first moves. */
    public final LatLng target;
    /** The zoom level. */
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
