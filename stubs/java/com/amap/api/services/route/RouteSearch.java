// Stand-in for AMap search's RouteSearch (com.amap.api.services.route). The real one asks AMap's
// route servers, which can't be had: this plain stand-in answers one path straight from start to
// end.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RouteSearch {

    /** AMap search's success code. */
    private static final int SUCCESS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    /** Told of each planned route, on the main thread. */
    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /** Plans a walking route and reports it to the listener. */
    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        final FromAndTo fromAndTo = query.fromAndTo;
        final WalkPath path = new WalkPath(Collections.singletonList(new WalkStep(line(fromAndTo))));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // Always reports 1000 with the two-point line; AMap reports an error code and
                    // a null result when planning fails.
                    listener.onWalkRouteSearched(new WalkRouteResult(Collections.singletonList(path)), SUCCESS);
                }
            }
        });
    }

    /** Plans a driving route and reports it to the listener. */
    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        final FromAndTo fromAndTo = query.fromAndTo;
        final DrivePath path = new DrivePath(Collections.singletonList(new DriveStep(line(fromAndTo))));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDriveRouteSearched(new DriveRouteResult(Collections.singletonList(path)), SUCCESS);
                }
            }
        });
    }

    private static List<LatLonPoint> line(FromAndTo fromAndTo) {
        return Arrays.asList(fromAndTo.from, fromAndTo.to);
    }

    /** The route's start and end. */
    public static class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    /** A walking route's query. */
    public static class WalkRouteQuery {
        final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo) {
            this.fromAndTo = fromAndTo;
        }
    }

    /** A driving route's query; the mode, the points to pass, the areas and the road to avoid don't change the line. */
    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }
    }

    /** Told of planned routes; the result is null unless the code is 1000. */
    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }
}
