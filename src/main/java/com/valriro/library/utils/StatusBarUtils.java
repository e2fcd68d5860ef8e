/*
 * Lets activity content draw under a transparent status bar, then makes room for the bar, either
 * with a coloured spacer view at the top of a layout or with top padding of the bar's height. Both
 * of those call setTransparent first; the icon-colour methods only toggle the light-status-bar
 * flag on the decor view and keep its other flags.
 */
package com.valriro.library.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour, icon mode and the room that content drawn under it needs.
 */
public class StatusBarUtils {

    /** Tag of the coloured view that setColorForLinearLayout puts above the content. */
    private static final String STATUS_VIEW_TAG = "status_bar_view";

    private StatusBarUtils() {
    }

    /** The status bar height in pixels, or 0 when the system has none. */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the framework has no such dimension, which gives a height
        // of 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Lays the content out under a transparent status bar. */
    public static void setTransparent(Activity activity) {
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect with translucent status cleared and the window
        // drawing the system bar backgrounds.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // OR-ing onto the current flags keeps earlier bits such as the light-status-bar flag;
        // LAYOUT_FULLSCREEN lets content start at the top of the screen and LAYOUT_STABLE keeps
        // the reported insets steady.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** Undoes setTransparent: the content starts below an opaque status bar again. */
    public static void cancelTranslucentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View decor = window.getDecorView();
        // Only LAYOUT_FULLSCREEN is cleared; LAYOUT_STABLE and the transparent colour stay as
        // setTransparent left them.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /** Light mode (true) gives dark icons for a light bar; false gives light icons. */
    public static void setStatusBarLightMode(Activity activity, boolean light) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** True gives dark status bar icons. */
    public static void setStatusBarDarkFont(Activity activity, boolean dark) {
        setStatusBarLightMode(activity, dark);
    }

    /**
     * Makes the status bar transparent and fills its place at the top of the layout with a view of
     * the given colour, so the layout's own content starts below it.
     */
    public static void setColorForLinearLayout(Activity activity, ViewGroup layout, int color) {
        setTransparent(activity);
        // Looking the spacer up by tag means repeated calls recolour one view instead of stacking
        // new ones.
        View statusView = layout.findViewWithTag(STATUS_VIEW_TAG);
        if (statusView == null) {
            statusView = new View(activity);
            statusView.setTag(STATUS_VIEW_TAG);
            // Index 0 puts the spacer before the existing children, at the top of a vertical
            // layout, with the bar's height as its own.
            layout.addView(statusView, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity)));
        }
        statusView.setBackgroundColor(color);
    }

    /** Makes the status bar transparent and pads the view's top by its height plus extra pixels. */
    public static void setStatusBarPadding(Activity activity, View view, int extra) {
        setTransparent(activity);
        // The top padding is replaced, not added to, so repeated calls don't grow it: a 63 px bar
        // with extra 12 gives 75 px every time.
        view.setPadding(view.getPaddingLeft(), getStatusBarHeight(activity) + extra,
                view.getPaddingRight(), view.getPaddingBottom());
    }
}
