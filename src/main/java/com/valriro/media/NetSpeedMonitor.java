/*
 * Polls the device's total received-byte counter on the main thread, turns the bytes gained since
 * the previous poll into a per-second rate and maps it to a level for the listener. start posts
 * the first sample after initialDelay, each sample reposts itself after interval until stop, and
 * the first sample after a start only records a baseline.
 */
package com.valriro.media;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;

/**
 * Samples the phone's received bytes at a fixed interval and reports a network level on the main
 * thread: 0 nothing received, 1 bad, 2 normal, 3 good, 4 excellent.
 */
public class NetSpeedMonitor {

    /** Bytes per second below which each level applies (bad, normal, good). */
    private static final long[] LEVEL_LIMITS = {50 * 1024, 150 * 1024, 500 * 1024};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long initialDelay;
    private long interval = 1000L;
    /**
     * -1 marks no baseline yet; stop resets it so a restart does not measure across the gap.
     */
    private long lastBytes = -1;
    private OnNetSpeedChangedListener listener;

    private final Runnable sample = new Runnable() {
        @Override
        public void run() {
            long bytes = TrafficStats.getTotalRxBytes();
            if (lastBytes >= 0 && listener != null) {
                // For example 200,000 bytes gained over a 1000 ms interval is 200,000 B/s; a
                // negative, unsupported counter reports level 0.
                listener.onNetSpeedChanged(levelOf(bytes < 0 ? 0 : (bytes - lastBytes) * 1000 / interval));
            }
            lastBytes = bytes;
            handler.postDelayed(this, interval);
        }
    };

    /** Maps a receive rate in bytes per second to its level. */
    static int levelOf(long bytesPerSecond) {
        if (bytesPerSecond <= 0) return 0;
        for (int i = 0; i < LEVEL_LIMITS.length; i++) {
            // Limits are 51,200, 153,600 and 512,000 B/s and the first one the rate is below gives
            // its index plus one: 200,000 passes the first two and stops at 512,000, level 3;
            // 512,000 or more is level 4.
            if (bytesPerSecond < LEVEL_LIMITS[i]) return i + 1;
        }
        return LEVEL_LIMITS.length + 1;
    }

    /** Delay before the first sample, in milliseconds. */
    public void setInitialDelay(long initialDelay) {
        this.initialDelay = initialDelay;
    }

    /** Time between samples, in milliseconds. */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    /** Receives each new level. */
    public void setOnNetSpeedChangedListener(OnNetSpeedChangedListener listener) {
        this.listener = listener;
    }

    /** Starts sampling; a running monitor restarts. */
    public void start() {
        // stop first removes any pending sample, so calling start twice never runs two polling
        // loops.
        stop();
        handler.postDelayed(sample, initialDelay);
    }

    /** Stops sampling. */
    public void stop() {
        handler.removeCallbacks(sample);
        lastBytes = -1;
    }

    /** Told the level after each sample. */
    public interface OnNetSpeedChangedListener {
        void onNetSpeedChanged(int netSpeedLevel);
    }
}
