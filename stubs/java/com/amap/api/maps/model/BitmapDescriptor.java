// Stand-in for AMap's BitmapDescriptor (com.amap.api.maps.model): the image of a marker. The
// stand-in map draws no markers, so it keeps no image.
package com.amap.api.maps.model;

public class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
