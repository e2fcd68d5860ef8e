// Stand-in for AMap's CameraUpdate (com.amap.api.maps): a camera move; a null target or a negative
// zoom leaves that part as it is.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
