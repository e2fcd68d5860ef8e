// Stand-in for AMap's LBSTraceClient (com.amap.api.trace, inside 3dmap). The real client sends the
// points to AMap's service, which snaps them to roads: a host service, so this plain stand-in
// answers on a worker thread with the points as they are, their length and the time spent still.
package com.amap.api.trace;

import android.content.Context;
import android.location.Location;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class LBSTraceClient {

    /** Points are in AMap's (GCJ-02) coordinates. */
    public static final int TYPE_AMAP = 1;

    private volatile boolean stopped;

    private LBSTraceClient() {
    }

    /** A client; the context is not needed without the service. */
    public static LBSTraceClient getInstance(Context context) {
        // Gives a new client on each call, where AMap returns one shared instance.
        return new LBSTraceClient();
    }

    /** Rectifies a line and reports it to the listener, unless stopped first. */
    public void queryProcessedTrace(final int lineId, final List<TraceLocation> locations, int type,
                                    final TraceListener listener) {
        final List<TraceLocation> copy = new ArrayList<>(locations);
        stopped = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<LatLng> points = new ArrayList<>();
                float[] result = new float[1];
                double distance = 0;
                long waiting = 0;
                for (int i = 0; i < copy.size(); i++) {
                    TraceLocation l = copy.get(i);
                    points.add(new LatLng(l.getLatitude(), l.getLongitude()));
                    if (i > 0) {
                        TraceLocation p = copy.get(i - 1);
                        Location.distanceBetween(p.getLatitude(), p.getLongitude(), l.getLatitude(),
                                l.getLongitude(), result);
                        distance += result[0];
                        if (l.getSpeed() == 0 && p.getSpeed() == 0) {
                            waiting += Math.max(0, l.getTime() - p.getTime());
                        }
                    }
                }
                if (!stopped) {
                    // Only onFinished is ever called, with the points as given and the type
                    // ignored; AMap also reports progress through onTraceProcessing and failures
                    // through onRequestFailed.
                    listener.onFinished(lineId, points, (int) distance, (int) (waiting / 1000));
                }
            }
        }).start();
    }

    /** Drops the answer of a rectification still running. */
    public void stopTrace() {
        stopped = true;
    }

    /** Releases the client. */
    public void destroy() {
        stopped = true;
    }
}
