/*
 * Draws a filled wave that scrolls one wavelength, the view's width, per 1.5-second animator
 * cycle: the animator's 0 to 1 value becomes the phase, each update redraws, and attach and detach
 * start and cancel it.
 */
package com.valriro.media.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The "connecting" wave of the live view: a sine-like Bezier wave that scrolls while the view is
 * shown, until stopAnimation.
 */
public class BezierWaveView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private float phase;

    public BezierWaveView(Context context) {
        this(context, null);
    }

    public BezierWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF1AAB4C);
        paint.setStyle(Paint.Style.FILL);
        animator.setDuration(1500);
        // Each repeat restarts at 0, which draws the same as 1 because the wave repeats every
        // width.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    /** Starts the wave when the view is shown. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animator.start();
    }

    /** Stops the wave when the view goes away. */
    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    /** Stops the wave where it is. */
    public void stopAnimation() {
        animator.cancel();
    }

    /** Draws two wave lengths shifted by the current phase, filled down to the bottom edge. */
    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Skips drawing until the view has a size.
        if (w == 0 || h == 0) return;
        float mid = h / 2f;
        float amp = h / 4f;
        // start runs from -w to 0; the pattern repeats every w, so phase 1 matches phase 0 and the
        // loop shows no jump.
        float start = -w + phase * w;
        path.reset();
        path.moveTo(start, mid);
        // Four half-waves of w/2 span 2w from start, always reaching past the right edge: with w
        // 400 and phase 0.25, start is -300 and the path ends at 500.
        for (int i = 0; i < 4; i++) {
            float x = start + i * w / 2f;
            // Control points alternate amp above and below the middle; a quadratic curve reaches
            // half its control offset, so crests sit h/8 from the middle, e.g. 12.5 px for h 100.
            path.quadTo(x + w / 4f, i % 2 == 0 ? mid - amp : mid + amp, x + w / 2f, mid);
        }
        // Closing along the bottom corners fills everything under the wave.
        path.lineTo(w, h);
        path.lineTo(0, h);
        path.close();
        canvas.drawPath(path, paint);
    }
}
