/*
 * A FrameLayout filled from layout_device_last_info that shows the last location and drives route
 * planning on an AMap. init sets the map and one RouteSearch, and searchRouteResult starts an
 * asynchronous walk or drive search. The search callbacks join the first path's step polylines
 * into one blue polyline and then notify the route listener. One click listener serves the route
 * button and the chooser rows, so it tells them apart by view id. init must run before
 * searchRouteResult or setfromandtoMarker.
 */
package com.valriro.device.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.valriro.business.model.LastLocation;
import com.valriro.business.popup.DialogHelper;
import com.valriro.device.R;
import com.valriro.library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom panel of the last-location screen: the car's address and time, the show/hide route
 * button, and the chooser of map apps to navigate with. It plans the route to the car with AMap
 * route search and draws it on the map.
 */
public class DeviceLastInfoLayout extends FrameLayout implements RouteSearch.OnRouteSearchListener {

    /** Told once a planned route is on the map. */
    public interface OnRouteListener {
        void onRouteDisplayed();
    }

    /** Route type of a walking route, as searchRouteResult takes it. */
    private static final int ROUTE_TYPE_WALK = 3;
    /** AMap search's success code. */
    private static final int SEARCH_SUCCESS = 1000;

    private final TextView addressText;
    private final TextView detailText;
    private final TextView timeText;
    private final TextView routeText;
    private View.OnClickListener clickListener;
    private OnRouteListener routeListener;
    private AlertDialog bottomDialog;
    private AMap map;
    private RouteSearch routeSearch;
    /**
     * The from-point of the last searchRouteResult call, kept for setfromandtoMarker. It is stored
     * even when null, so a search refused for a missing start also drops the start marker.
     */
    private LatLonPoint fromPoint;

    public DeviceLastInfoLayout(Context context) {
        this(context, null);
    }

    public DeviceLastInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_device_last_info, this);
        addressText = findViewById(R.id.tv_address);
        detailText = findViewById(R.id.tv_detail_address);
        timeText = findViewById(R.id.tv_time);
        routeText = findViewById(R.id.tv_display_route);
    }

    /** Shows the car's address, detailed address and time. */
    public void setData(LastLocation location) {
        addressText.setText(location.getAddresss());
        detailText.setText(location.getDetail_addresss());
        timeText.setText(location.getTime());
    }

    /** Taps on the route button and on the chooser's items go to this listener. */
    public void setClickListener(View.OnClickListener listener) {
        // Stored so showAlert can hand the same listener to the chooser rows; set it before
        // showAlert, or those rows get a null listener and do nothing.
        clickListener = listener;
        routeText.setOnClickListener(listener);
    }

    public void setRouteLinsenter(OnRouteListener listener) {
        routeListener = listener;
    }

    /** Sets the route button's text. */
    public void setDisplayRouteText(String text) {
        routeText.setText(text);
    }

    /** The map-app chooser, or null before it was first shown. */
    public AlertDialog getCustomBottomDialog() {
        return bottomDialog;
    }

    /** Shows the chooser of map apps to navigate with. */
    public void showAlert() {
        // Each call inflates a new view and shows a new dialog, replacing bottomDialog. The cast
        // needs a view created with an Activity context. The cancel row also goes to
        // clickListener, so closing the dialog is up to that listener, via getCustomBottomDialog.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_map_navigation, null);
        int[] ids = {R.id.ll_baidu, R.id.ll_gaode, R.id.ll_google, R.id.ll_tengxun, R.id.tv_cancle};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(clickListener);
        }
        bottomDialog = new DialogHelper().showBottomDialog((Activity) getContext(), view);
    }

    /** Sets the map that routes are drawn on. */
    public void init(AMap map) {
        this.map = map;
        // Repeated init calls change the map but keep one RouteSearch with this view as its
        // listener.
        if (routeSearch == null) {
            routeSearch = new RouteSearch(getContext());
            routeSearch.setRouteSearchListener(this);
        }
    }

    /**
     * Plans a route from one point to the other: a walking route for type 3, else a driving route
     * in the given mode. A missing point is reported and nothing is planned.
     */
    public void searchRouteResult(int routeType, int mode, LatLonPoint from, LatLonPoint to) {
        fromPoint = from;
        // Each missing point shows its own toast and no search starts, so no callback follows.
        if (from == null) {
            ToastUtils.showShortToastById(getContext(), R.string.device_location_in_please_wait);
            return;
        }
        if (to == null) {
            ToastUtils.showShortToastById(getContext(), R.string.device_location_end_setting);
            return;
        }
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(from, to);
        // Type 3 gets a walking route. Every other value plans a driving route with mode as the
        // drive strategy, and the three trailing arguments are left empty. The answer comes later
        // in onWalkRouteSearched or onDriveRouteSearched.
        if (routeType == ROUTE_TYPE_WALK) {
            routeSearch.calculateWalkRouteAsyn(new RouteSearch.WalkRouteQuery(fromAndTo));
        } else {
            routeSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(fromAndTo, mode, null, null, ""));
        }
    }

    /** Marks the route's start (the last planned from-point) and its end. */
    public void setfromandtoMarker(LatLonPoint to) {
        // Each call adds new markers and never removes earlier ones; the start marker appears only
        // if the last search had a from-point.
        if (fromPoint != null) {
            map.addMarker(new MarkerOptions().position(toLatLng(fromPoint))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_track_start)));
        }
        if (to != null) {
            map.addMarker(new MarkerOptions().position(toLatLng(to))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_track_end)));
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        // A failure code, a null result or an empty path list each end in one toast; nothing is
        // drawn and the route listener is not told.
        if (errorCode != SEARCH_SUCCESS || result == null || result.getPaths().isEmpty()) {
            ToastUtils.showShortToastById(getContext(), R.string.device_route_failed);
            return;
        }
        List<LatLng> points = new ArrayList<>();
        // Only the first path is used; its steps' polylines are appended in order to make one
        // continuous line.
        WalkPath path = result.getPaths().get(0);
        for (WalkStep step : path.getSteps()) {
            addPoints(points, step.getPolyline());
        }
        drawRoute(points);
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        if (errorCode != SEARCH_SUCCESS || result == null || result.getPaths().isEmpty()) {
            ToastUtils.showShortToastById(getContext(), R.string.device_route_failed);
            return;
        }
        List<LatLng> points = new ArrayList<>();
        DrivePath path = result.getPaths().get(0);
        for (DriveStep step : path.getSteps()) {
            addPoints(points, step.getPolyline());
        }
        drawRoute(points);
    }

    /** Bus routes are never asked for. */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {
    }

    /** Ride routes are never asked for. */
    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {
    }

    private void addPoints(List<LatLng> points, List<LatLonPoint> polyline) {
        for (LatLonPoint point : polyline) {
            points.add(toLatLng(point));
        }
    }

    /** Draws the planned route and tells the listener. */
    private void drawRoute(List<LatLng> points) {
        // Width is 6 dp, for example 18 px at density 3. Each route adds a new polyline, and
        // earlier ones stay on the map because nothing here removes them.
        map.addPolyline(new PolylineOptions().addAll(points).color(0xFF3E9DD6)
                .width(getResources().getDisplayMetrics().density * 6));
        // The listener hears only after the line is added, so it can rely on the route being on
        // the map.
        if (routeListener != null) {
            routeListener.onRouteDisplayed();
        }
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
