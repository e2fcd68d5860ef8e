// Stand-in for AMap's BitmapDescriptor (com.amap.api.maps.model): the image of a marker, kept as
// the drawable id or the view it was made from.
package com.amap.api.maps.model;

import android.view.View;

public class BitmapDescriptor {

    private final int resourceId;
    private final View view;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }

    /** The drawable id, or 0 for a descriptor made from a view. */
    public int getResourceId() {
        return resourceId;
    }

    /** The view, or null for a descriptor made from a drawable. */
    public View getView() {
        return view;
    }
}
