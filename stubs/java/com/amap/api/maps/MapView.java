// Stand-in for AMap's MapView (com.amap.api.maps, 3dmap: its engine is native code for Android
// only and can't draw here): a plain grey area that holds an AMap and shows its info window.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final AMap map = new AMap(this);
    private boolean loaded;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE8E6E1);
    }

    public AMap getMap() {
        return map;
    }

    /** Lifecycle: nothing to create without an engine. */
    public void onCreate(Bundle savedInstanceState) {
    }

    /** Lifecycle: reports the map loaded on the first resume. */
    public void onResume() {
        // The load is reported once, on the first resume and posted to the main thread, rather
        // than when the map has drawn as in AMap.
        if (!loaded) {
            loaded = true;
            new Handler(Looper.getMainLooper()).post(map::loaded);
        }
    }

    /** Lifecycle: nothing to pause. */
    public void onPause() {
    }

    /** Lifecycle: nothing to save. */
    public void onSaveInstanceState(Bundle outState) {
    }

    /** Lifecycle: the map stops showing the user's position. */
    public void onDestroy() {
        map.destroy();
    }

    /** Shows the info window's view centred on the map, or removes it for null. */
    void showInfoWindow(final View view) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                if (view != null) {
                    addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                            Gravity.CENTER));
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            post(show);
        }
    }
}
