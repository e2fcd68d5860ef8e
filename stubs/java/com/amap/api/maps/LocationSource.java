// Stand-in for AMap's LocationSource (com.amap.api.maps): who feeds the map the user's position.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    /** The map starts showing its own position and hands over the listener to feed. */
    void activate(OnLocationChangedListener listener);

    /** The map stops showing its own position. */
    void deactivate();

    /** Takes each new position of the user. */
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
