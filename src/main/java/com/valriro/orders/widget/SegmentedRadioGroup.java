/*
 * Gives a RadioGroup's children a segmented look. After each child is added, and again once
 * inflation finishes, every child's background is reset by its position, so the first and last
 * buttons get end-cap backgrounds and those between get a middle one.
 */
package com.valriro.orders.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.valriro.orders.R;

/**
 * 分段式单选按钮组，按位置设置靠左、中、右的背景
 */

public class SegmentedRadioGroup extends RadioGroup {

    public SegmentedRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SegmentedRadioGroup(Context context) {
        super(context);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Recomputed on every insertion, because adding a child can change which one is last.
        changeButtonsImages();
    }

    private void changeButtonsImages() {
        int count = super.getChildCount();
        // With three children this gives left, middle, right; with two the loop is skipped. A
        // single child gets the standalone background, and zero children are left alone.
        if (count > 1) {
            super.getChildAt(0).setBackgroundResource(R.drawable.segment_radio_left);
            for (int i = 1; i < count - 1; i++) {
                super.getChildAt(i).setBackgroundResource(R.drawable.segment_radio_middle);
            }
            super.getChildAt(count - 1).setBackgroundResource(R.drawable.segment_radio_right);
        } else if (count == 1) {
            super.getChildAt(0).setBackgroundResource(R.drawable.segment_button);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        changeButtonsImages();
    }
}
