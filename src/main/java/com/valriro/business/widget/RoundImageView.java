/*
 * Clips each draw to a circle built from the view's current size, so the drawable, scaled as usual
 * by the superclass, shows only inside the largest centred circle that fits.
 */
package com.valriro.business.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view clipped to a circle (avatars, car brand logos).
 */
public class RoundImageView extends AppCompatImageView {

    private final Path clipPath = new Path();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Clips the drawing to the largest centred circle. */
    @Override
    protected void onDraw(Canvas canvas) {
        // One Path is reused and rebuilt on every draw, so size changes are picked up; a 100x60
        // view gets a circle centred at (50,30) with radius 30.
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore around the clip keep it from affecting anything drawn on the canvas
        // after super.onDraw.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
