/*
 * A FrameLayout that draws a label through LabelViewHelper, which reads its label settings from
 * the same attrs and default style as the layout. Drawing is handed to the helper in both onDraw
 * and dispatchDraw. Every label getter and setter forwards to the helper, and each setter passes
 * this view along with the value.
 */
package com.valriro.business.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lid.lib.LabelViewHelper;

public class LabelFrameLayout extends FrameLayout {
    LabelViewHelper utils;

    public LabelFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public LabelFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Built after super so the helper sees the same attrs and defStyleAttr that the frame was
        // created with.
        utils = new LabelViewHelper(context, attrs, defStyleAttr);
    }

    /**
     * A FrameLayout without a background normally skips onDraw, so this call may not run; the
     * dispatchDraw override below still draws the label in that case.
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The label is placed using the measured size, not the current width and height.
        utils.onDraw(canvas, getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * Calling the helper after super.dispatchDraw paints the label over the children; when onDraw
     * also runs, the label is painted twice per frame, first under the children and then over
     * them.
     */
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        utils.onDraw(canvas, getMeasuredWidth(), getMeasuredHeight());
    }

    public void setLabelBackgroundColor(int color) {
        utils.setLabelBackgroundColor(this, color);
    }

    public int getLabelBackgroundColor() {
        return utils.getLabelBackgroundColor();
    }

    public String getLabelText() {
        return utils.getLabelText();
    }

    public void setLabelText(String text) {
        utils.setLabelText(this, text);
    }

    public int getLabelTextColor() {
        return utils.getLabelTextColor();
    }

    public int getLabelTextSize() {
        return utils.getLabelTextSize();
    }

    public void setLabelTextColor(int textColor) {
        utils.setLabelTextColor(this, textColor);
    }

    public void setLabelTextSize(int textSize) {
        utils.setLabelTextSize(this, textSize);
    }

    public int getLabelTextStyle() {
        return utils.getLabelTextStyle();
    }

    public void setLabelBackgroundAlpha(int alpha) {
        utils.setLabelBackgroundAlpha(this, alpha);
    }

    public void setLabelVisual(boolean visual) {
        utils.setLabelVisual(this, visual);
    }

    public boolean isLabelVisual() {
        return utils.isLabelVisual();
    }

    public void setLabelTextStyle(int style) {
        utils.setLabelTextStyle(this, style);
    }

    public int getLabelOrientation() {
        return utils.getLabelOrientation();
    }

    public void setLabelOrientation(int labelGravity) {
        utils.setLabelOrientation(this, labelGravity);
    }

    public void setLabelHeight(int height) {
        utils.setLabelHeight(this, height);
    }

    public int getLabelHeight() {
        return utils.getLabelHeight();
    }

    public void setLabelDistance(int distance) {
        utils.setLabelDistance(this, distance);
    }

    public int getLabelDistance() {
        return utils.getLabelDistance();
    }
}
