// Stand-in for AMap's UiSettings (com.amap.api.maps): the map's controls and gestures. The stand-in
// map shows no controls and takes no gestures, so the settings are taken and not kept.
package com.amap.api.maps;

public class UiSettings {

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setTiltGesturesEnabled(boolean enabled) {
    }
}
