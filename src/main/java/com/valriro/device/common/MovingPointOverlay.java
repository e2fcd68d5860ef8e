/*
 * Moves a marker along a route on one daemon worker thread. setPoints stores the points and their
 * running distances and parks the marker on the first point. resume starts or wakes the worker,
 * and every 40 ms the worker turns the elapsed share of the duration into a position along the
 * route and reports the metres left. Route state is guarded by lock; listener calls run on the
 * worker thread, outside the lock.
 */
package com.valriro.device.common;

import android.location.Location;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * Replays a trip: moves a marker along a list of points at an even speed over a set duration, on a
 * worker thread, turning it along each segment. The move listener hears the distance left (metres)
 * after each step; 0 means the end was reached.
 */
public class MovingPointOverlay {

    /** Hears each step of the replay. */
    public interface OnMoveListener {
        void move(double distance);
    }

    /** Milliseconds between two steps. */
    private static final long STEP_MS = 40;

    private final Marker marker;
    private final Object lock = new Object();
    private final List<LatLng> points = new ArrayList<>();
    /** Distance from the first point to each point, in metres. */
    private final List<Double> distances = new ArrayList<>();
    private long durationMs = 10000;
    /** Playing time already spent on the current points. */
    private long elapsedMs;
    private volatile int currentIndex;
    private volatile boolean paused = true;
    private volatile boolean destroyed;
    private volatile OnMoveListener moveListener;
    private Thread worker;

    /** Moves marker, which is on map. */
    public MovingPointOverlay(AMap map, Marker marker) {
        this.marker = marker;
    }

    /** Sets the time a whole replay of the points takes, in seconds. */
    public void setDuration(int seconds) {
        synchronized (lock) {
            durationMs = Math.max(1, seconds) * 1000L;
        }
    }

    /** Replaces the points, paused at the first one. */
    public void setPoints(List<LatLng> latLngs) {
        synchronized (lock) {
            points.clear();
            distances.clear();
            points.addAll(latLngs);
            double total = 0;
            float[] result = new float[1];
            // Distances are running sums, so the last entry is the route's whole length; segments
            // of 100 m and 200 m give [0, 100, 300].
            for (int i = 0; i < points.size(); i++) {
                if (i > 0) {
                    LatLng a = points.get(i - 1);
                    LatLng b = points.get(i);
                    Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, result);
                    total += result[0];
                }
                distances.add(total);
            }
            elapsedMs = 0;
            currentIndex = 0;
            paused = true;
            if (!points.isEmpty()) {
                marker.setPosition(points.get(0));
                if (points.size() > 1) {
                    marker.setRotation(bearing(points.get(0), points.get(1)));
                }
            }
        }
    }

    /** Starts or continues the replay. */
    public void resume() {
        synchronized (lock) {
            if (destroyed) {
                return;
            }
            paused = false;
            if (worker == null) {
                worker = new Thread(this::run, "moving-point");
                worker.setDaemon(true);
                worker.start();
            }
            lock.notifyAll();
        }
    }

    /** Holds the marker where it is. */
    public void pause() {
        // This is set outside the lock, so the worker sees the flag only at its next wait check,
        // after the step in progress.
        paused = true;
    }

    /** Stops the replay for good. */
    public void destroy() {
        synchronized (lock) {
            destroyed = true;
            paused = true;
            lock.notifyAll();
        }
    }

    public void setMoveListener(OnMoveListener listener) {
        moveListener = listener;
    }

    /** Where the marker stands. */
    public LatLng getPosition() {
        return marker.getPosition();
    }

    /** Puts the marker on a point. */
    public void setPosition(LatLng latLng) {
        marker.setPosition(latLng);
    }

    /** Turns the marker, in degrees. */
    public void setRotation(float rotation) {
        marker.setRotation(rotation);
    }

    /** Index of the point the marker last passed. */
    public int getCurrentIndex() {
        return currentIndex;
    }

    /** Worker loop: advances the marker one step at a time while playing. */
    private void run() {
        while (true) {
            double left;
            synchronized (lock) {
                // Waits while paused, while fewer than two points leave no segment, or once the
                // replay is complete; destroy breaks the wait and ends the thread.
                while (!destroyed && (paused || points.size() < 2 || elapsedMs >= durationMs)) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (destroyed) {
                    return;
                }
                // Clamped so the last step lands exactly on fraction 1. For example, 10000 ms at
                // 40 ms per step takes 250 steps, after which the wait above holds until setPoints
                // resets elapsedMs.
                elapsedMs = Math.min(durationMs, elapsedMs + STEP_MS);
                left = step((double) elapsedMs / durationMs);
            }
            // The listener is called outside the lock, so slow listener code cannot hold up
            // setPoints or resume.
            OnMoveListener listener = moveListener;
            if (listener != null) {
                listener.move(left);
            }
            try {
                Thread.sleep(STEP_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Places the marker at a fraction of the whole way and returns the metres left. */
    private double step(double fraction) {
        // Runs only with at least two points, which the worker's wait guarantees. Continuing [0,
        // 100, 300]: fraction 0.5 gives target 150, the scan stops at i = 1, t = (150 - 100) / 200
        // = 0.25 along the second segment, and 150 m is returned.
        double total = distances.get(distances.size() - 1);
        double target = total * fraction;
        int i = 0;
        // The i < size - 2 bound keeps i + 1 a valid index, so a target at or past the end stays
        // on the last segment.
        while (i < points.size() - 2 && distances.get(i + 1) <= target) {
            i++;
        }
        LatLng a = points.get(i);
        LatLng b = points.get(i + 1);
        double segment = distances.get(i + 1) - distances.get(i);
        // Two equal points make a zero-length segment; t = 1 avoids dividing by zero.
        double t = segment <= 0 ? 1 : Math.min(1, (target - distances.get(i)) / segment);
        currentIndex = fraction >= 1 ? points.size() - 1 : i;
        marker.setPosition(new LatLng(a.latitude + (b.latitude - a.latitude) * t,
                a.longitude + (b.longitude - a.longitude) * t));
        marker.setRotation(bearing(a, b));
        return fraction >= 1 ? 0 : total - target;
    }

    /** Compass heading from a to b in degrees, as the marker's rotation. */
    private static float bearing(LatLng a, LatLng b) {
        // The longitude difference is scaled by cos(latitude) because degrees of longitude shrink
        // away from the equator. atan2(dx, dy) then measures from north, so due north gives 0 and
        // due east gives 90.
        double dx = (b.longitude - a.longitude) * Math.cos(Math.toRadians(a.latitude));
        double dy = b.latitude - a.latitude;
        return (float) Math.toDegrees(Math.atan2(dx, dy));
    }
}
