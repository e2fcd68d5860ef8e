/*
 * Holds one trip's raw TraceLocations and a line id. Tapping the enabled switch flips rectifyOn,
 * then either queries LBSTraceClient with those points or stops it and reports the switch-off. The
 * trace client answers through this view's TraceListener methods, which post to the main thread
 * before touching the switch or the listener. A result is passed on only if the switch is still on
 * and its id matches the current trip.
 */
package com.valriro.device.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.trace.LBSTraceClient;
import com.amap.api.trace.TraceListener;
import com.amap.api.trace.TraceLocation;
import com.valriro.business.model.Track;
import com.valriro.device.R;
import com.valriro.library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The "rectify deviation" switch of the track screen. Switched on, it sends the trip's points to
 * AMap's trace service (snapping them to roads) and hands the result to the listener; switched
 * off, it tells the listener to go back to the raw points.
 */
public class DeviceTrackRectifyDeviationLayout extends FrameLayout implements TraceListener {

    /** Hears the switch. */
    public interface OnRectifyListener {
        /** state true: rectification was switched off, the raw points are to be shown again. */
        void onRectifyStateChanged(boolean state);

        /** The rectified points of a line, its length in metres and the waiting time in seconds. */
        void onTrackRectified(int lineId, List<LatLng> latLngs, int distance, int waitingTime);
    }

    private final ImageView switchView;
    /**
     * A main-looper handler, so the callbacks' work runs on the UI thread whatever thread the
     * trace client calls from.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRectifyListener listener;
    private final List<TraceLocation> locations = new ArrayList<>();
    private int lineId;
    private boolean rectifyOn;
    private LBSTraceClient traceClient;

    public DeviceTrackRectifyDeviationLayout(Context context) {
        this(context, null);
    }

    public DeviceTrackRectifyDeviationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_track_rectify, this);
        switchView = findViewById(R.id.iv_rectify_switch);
        switchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        // The switch starts disabled and dimmed until setSwichBackgroud(true) is called.
        setSwichBackgroud(false);
    }

    public void setTrackListener(OnRectifyListener listener) {
        this.listener = listener;
    }

    /** True while rectification is on. */
    public boolean getTrackRectifyState() {
        return rectifyOn;
    }

    /** Enables the switch (a trip with points is loaded) or disables it. */
    public void setSwichBackgroud(boolean enabled) {
        switchView.setEnabled(enabled);
        switchView.setAlpha(enabled ? 1f : 0.4f);
    }

    /** Sets the switch on or off without telling the listener. */
    public void setResetTrackRectify(boolean on) {
        rectifyOn = on;
        // Keeps the image in step with rectifyOn; every state change in this class goes through
        // here.
        switchView.setImageResource(on ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);
    }

    /** Keeps the raw points of the trip to rectify; the trip's number names the line. */
    public void setTrackRectifyData(List<TraceLocation> traceLocations, Track track) {
        // Stops any query for the previous trip first, and the points are copied into this view's
        // own list. A null trip number gives line id 0.
        stop();
        locations.clear();
        locations.addAll(traceLocations);
        lineId = track.getTrack_sn() == null ? 0 : track.getTrack_sn().hashCode();
    }

    /** Flips the switch: on asks for the rectified line, off restores the raw one. */
    private void toggle() {
        // A click can still come through on the disabled switch (performClick ignores enabled).
        if (!switchView.isEnabled()) {
            return;
        }
        // The flip comes first, so the branch below acts on the new state: off to on queries, and
        // on to off stops and reports.
        setResetTrackRectify(!rectifyOn);
        if (rectifyOn) {
            if (traceClient == null) {
                // Created on the first switch-on and reused afterwards.
                traceClient = LBSTraceClient.getInstance(getContext());
            }
            // lineId is sent as the query id and comes back in onFinished, where it is compared
            // with the current lineId.
            traceClient.queryProcessedTrace(lineId, locations, LBSTraceClient.TYPE_AMAP, this);
        } else {
            stop();
            if (listener != null) {
                listener.onRectifyStateChanged(true);
            }
        }
    }

    /** Drops a rectification still running. */
    public void stop() {
        if (traceClient != null) {
            traceClient.stopTrace();
        }
    }

    @Override
    public void onRequestFailed(int id, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A failed query turns the switch back off without calling the listener, then
                // toasts the service's message.
                setResetTrackRectify(false);
                ToastUtils.showShortToast(getContext(), message);
            }
        });
    }

    /** Parts are not shown; the whole line comes in onFinished. */
    @Override
    public void onTraceProcessing(int id, int index, List<LatLng> points) {
    }

    @Override
    public void onFinished(final int id, final List<LatLng> points, final int distance, final int waitingTime) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A late answer for another trip, or after switching off, is dropped.
                if (rectifyOn && id == lineId && listener != null) {
                    listener.onTrackRectified(id, points, distance, waitingTime);
                }
            }
        });
    }
}
