/*
 * LinearLayout whose width is always 84% of the screen width, read once at construction, whatever
 * width its parent offers.
 */
package com.valriro.device.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.valriro.library.utils.ScreenUtils;

public class DateMenuLayout extends LinearLayout {

    private int mScreenWidth;

    public DateMenuLayout(Context context) {
        super(context);
        mScreenWidth = ScreenUtils.getScreenWidth(context);
    }

    public DateMenuLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mScreenWidth = ScreenUtils.getScreenWidth(context);
    }

    public DateMenuLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScreenWidth = ScreenUtils.getScreenWidth(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // EXACTLY overrides the parent's width spec. On a 1080 px wide screen, 1080 × 0.84 =
        // 907.2, which truncates to 907 px. The height is measured as the parent asks.
        int wMode = MeasureSpec.EXACTLY;
        int width = (int) (mScreenWidth * 0.84f);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, wMode);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
