/*
 * Static entry point for image loading: holds one ImageEngine, Glide-backed by default, and
 * forwards cache, pause/resume and trimMemory calls to it. Requests start from newRequest, whose
 * builder hands the finished request to the current engine.
 */
package com.valriro.library.image;

import android.annotation.SuppressLint;
import android.content.Context;

import com.valriro.library.image.glide.GlideImageLoader;
import com.valriro.library.image.glide.ImageEngine;

import java.util.Objects;

public class ImageLoader {
    private static ImageEngine engine;

    static {
        engine = new GlideImageLoader();
    }

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    public static void init(Context context) {
        // Keeps the application context rather than the given one, so the static field does not
        // hold an Activity.
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        // Throws NullPointerException until init() has run. Every cache, pause/resume and
        // trimMemory call depends on it.
        return Objects.requireNonNull(appContext, "context no initialize");
    }

    /**
     * A null engine is ignored and the current one is kept; requests built afterwards go to the
     * new engine.
     */
    public static synchronized void setEngine(final ImageEngine engine) {
        if (engine != null) {
            ImageLoader.engine = engine;
        }
    }

    public static ImageEngine getEngine() {
        if (engine == null) {
            engine = new GlideImageLoader();
        }
        return engine;
    }

    public static void clearAll() {
        getEngine().clearAll();
    }

    public static void clearMemory() {
        getEngine().clearMemory();
    }

    public static void clearDiskCache() {
        getEngine().clearDiskCache();
    }

    public static void resumeRequests() {
        getEngine().resume();
    }

    public static void pauseRequests() {
        getEngine().pause();
    }

    public static void trimMemory(int level) {
        getEngine().trimMemory(level);
    }

    public static ImageRequest.Builder newRequest(Context context) {
        return new ImageRequest.Builder(context);
    }

}
