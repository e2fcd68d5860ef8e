/*
 * Picks one of two drawable resources by a flag and sets it, at its minimum size, as the
 * TextView's only compound drawable.
 */
package com.valriro.plaza.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Sets a TextView's left icon from one of two drawables chosen by a state.
 */
public class DrawableTextUtils {

    /** Shows trueRes left of the text when state is true, falseRes otherwise. */
    public static void setDrawableByState(Context context, TextView textView, int trueRes, int falseRes, boolean state) {
        Drawable drawable = context.getResources().getDrawable(state ? trueRes : falseRes);
        // setCompoundDrawables draws nothing without bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Top, right and bottom are passed as null, which clears any drawables set there.
        textView.setCompoundDrawables(drawable, null, null, null);
    }
}
