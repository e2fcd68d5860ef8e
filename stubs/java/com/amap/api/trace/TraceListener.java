// Stand-in for AMap's TraceListener (com.amap.api.trace, inside 3dmap): results of a rectification.
package com.amap.api.trace;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public interface TraceListener {

    /** The request failed. */
    void onRequestFailed(int lineId, String message);

    /** One part of the line is done. */
    void onTraceProcessing(int lineId, int index, List<LatLng> points);

    /** The whole line is done: its points, length in metres and waiting time in seconds. */
    void onFinished(int lineId, List<LatLng> points, int distance, int waitingTime);
}
