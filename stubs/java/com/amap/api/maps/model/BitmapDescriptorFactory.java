// Stand-in for AMap's BitmapDescriptorFactory (com.amap.api.maps.model): makes marker images.
package com.amap.api.maps.model;

import android.view.View;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /** An image from a drawable resource. */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }

    /** An image drawn from a view. */
    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor();
    }
}
