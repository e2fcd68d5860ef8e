/*
 * Spins one view continuously with an ObjectAnimator on its rotation property. The animator is
 * built in the constructor and driven by startRotation and stopRotation. release cancels the
 * animator and drops it, after which start and stop do nothing.
 */
package com.valriro.business.common;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class RotateAnimator {

    private static volatile RotateAnimator instance;

    private ObjectAnimator animator;

    public RotateAnimator(View v) {
        // Going from 0° to 360° over 2000 ms, linear and repeating forever, gives a steady 180°
        // per second; RESTART jumps from 360 back to 0, which looks continuous because that is a
        // full turn.
        animator = ObjectAnimator.ofFloat(v, "rotation", 0f, 360f);
        animator.setDuration(2_000);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
    }

    public void release() {
        if (animator != null) {
            animator.cancel();
        }
        animator = null;
    }

    public void startRotation() {
        if (animator != null) {
            animator.start();
        }
    }

    public void stopRotation() {
        if (animator != null) {
            // cancel leaves the view at its current angle; a later start begins again from 0°.
            animator.cancel();
        }
    }
}
