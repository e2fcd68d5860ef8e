/*
 * Finds where a view's bottom edge lies in its window or on screen, using the laid-out height or,
 * before layout, a measured one, and sets layout sizes in pixels.
 */
package com.valriro.library.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * View sizes and positions.
 */
public class ViewUtils {

    private ViewUtils() {
    }

    /** The view's bottom edge in window coordinates. */
    public static int getViewBottom(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // location[1] is the top y; a top at 200 with height 48 gives a bottom of 248.
        return location[1] + getViewHeight(view);
    }

    /** The view's bottom edge in screen coordinates. */
    public static int getBottomOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1] + getViewHeight(view);
    }

    /** The view's height, measured when it has not been laid out yet. */
    public static int getViewHeight(View view) {
        // A height of 0, before layout or for a view laid out at zero height, falls back to
        // measuring.
        return view.getHeight() > 0 ? view.getHeight() : measureHeight(view);
    }

    /** The height the view wants with no limits. */
    public static int measureHeight(View view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // This overwrites the view's measured size until its parent measures it again.
        view.measure(unspecified, unspecified);
        return view.getMeasuredHeight();
    }

    /** Sets the view's layout width and height in pixels. */
    public static void setSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view not yet added to a parent has no params, so fresh ones are made; existing params
        // keep their type and margins and are changed in place.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        }
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }
}
