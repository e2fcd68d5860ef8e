// Stand-in for AMap's AMap (com.amap.api.maps, 3dmap: its engine is native code for Android only
// and can't draw here). It keeps what is placed on it (markers, lines, camera, info window) so that
// it can be read back, and shows the open info window on its MapView; it takes no taps.
package com.amap.api.maps;

import android.location.Location;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMap {

    /** Called once the map has loaded. */
    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    /** Builds a marker's info window: a whole window, or (when that is null) its contents. */
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    /** Called on a marker tap; true consumes it. */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /** Called on a tap on the map itself. */
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new CopyOnWriteArrayList<>();
    private final List<Polyline> polylines = new CopyOnWriteArrayList<>();
    private volatile LatLng cameraTarget;
    private volatile float cameraZoom = 10;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMapLoadedListener mapLoadedListener;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private View infoWindow;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    /** Nothing taps the stand-in's markers. */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    /** Nothing taps the stand-in map. */
    public void setOnMapClickListener(OnMapClickListener listener) {
    }

    /** Sets who feeds the user's position; it is activated while my-location is enabled. */
    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    /** Shows or hides the user's position, activating or deactivating the location source. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (locationSource == null) {
            return;
        }
        if (enabled) {
            // Positions reported through this listener are dropped, so none is ever shown, unlike
            // AMap, which draws them on the map.
            locationSource.activate(new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                }
            });
        } else {
            locationSource.deactivate();
        }
    }

    /** The stand-in draws no dot, so the style is not kept. */
    public void setMyLocationStyle(MyLocationStyle style) {
    }

    /** Places a marker. */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    /** Places a line. */
    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    /** The markers on the map. */
    public List<Marker> getMapScreenMarkers() {
        // Gives every marker added since the last clear, in view or not, as the live list the map
        // keeps; AMap gives only the markers in the visible area.
        return markers;
    }

    /** The lines on the map. */
    public List<Polyline> getPolylines() {
        return polylines;
    }

    /** Moves the camera at once. */
    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            cameraTarget = update.target;
        }
        // Any zoom from 0 up is kept as given here, where AMap clamps the zoom to the map's
        // minimum and maximum levels.
        if (update.zoom >= 0) {
            cameraZoom = update.zoom;
        }
    }

    /** Moves the camera; without an engine there is nothing to animate, so it moves at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(cameraTarget, cameraZoom);
    }

    /** Removes every marker and line and closes the info window. */
    public void clear() {
        markers.clear();
        polylines.clear();
        setInfoWindow(null);
    }

    /** The open info window's view, or null. */
    public View getInfoWindow() {
        return infoWindow;
    }

    /** Builds the marker's info window through the adapter and shows it. */
    public void showInfoWindow(Marker marker) {
        View view = null;
        if (infoWindowAdapter != null) {
            view = infoWindowAdapter.getInfoWindow(marker);
            if (view == null) {
                view = infoWindowAdapter.getInfoContents(marker);
            }
        }
        // With no adapter, or when both adapter methods give null, no window shows in this stub;
        // AMap falls back to its default window with the marker's title and snippet.
        setInfoWindow(view);
    }

    /** Closes the info window. */
    public void hideInfoWindow(Marker marker) {
        setInfoWindow(null);
    }

    private void setInfoWindow(View view) {
        infoWindow = view;
        mapView.showInfoWindow(view);
    }

    /** Reports the load once the view resumes. */
    void loaded() {
        if (mapLoadedListener != null) {
            mapLoadedListener.onMapLoaded();
        }
    }

    /** The view is gone: stop showing the user's position. */
    void destroy() {
        setMyLocationEnabled(false);
    }
}
