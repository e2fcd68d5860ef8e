/*
 * Round progress indicator: a full grey ring is drawn first, then the progress as one-degree arcs
 * running clockwise from the top, each coloured between a light and a darker blue by its place
 * along the arc. setProgress clamps the value to 0–100 and redraws. onSizeChanged builds the arc
 * bounds that onDraw reads, inset by half the stroke so the ring stays inside the view.
 */
package com.valriro.device.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.valriro.device.R;

public class CircleProgress extends View {

    private int mStoreWidth;
    private float mProgress;
    private Paint mPaint;
    private RectF mRectF;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgress);
        mStoreWidth = a.getDimensionPixelSize(R.styleable.CircleProgress_store_width, 0);
        a.recycle();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStrokeWidth(mStoreWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Interpolates each ARGB channel linearly and truncates the result; num above 1 is clamped,
     * but num below 0 is not. With num 0.5, a channel going from 100 to 200 gives 150.
     */
    public int getGradient(float num, int start, int end) {
        if (num > 1) {
            num = 1;
        }
        float ratioA = Color.alpha(start) + (Color.alpha(end) - Color.alpha(start)) * num;
        float ratioR = Color.red(start) + (Color.red(end) - Color.red(start)) * num;
        float ratioG = Color.green(start) + (Color.green(end) - Color.green(start)) * num;
        float ratioB = Color.blue(start) + (Color.blue(end) - Color.blue(start)) * num;
        return Color.argb((int) ratioA, (int) ratioR, (int) ratioG, (int) ratioB);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setColor(0xFFE2E2E2);
        canvas.drawCircle(getWidth()/2, getHeight()/2, getWidth()/2-mStoreWidth/2, mPaint);

        // Progress 25 gives 90 degrees, so 90 arcs are drawn starting at -90 (the top) through -1.
        // Arc i gets ratio i/90, so the end colour is approached but never reached. At progress 0
        // the loop never runs, so the division by angle never happens.
        float angle = (mProgress / 100) * 360;
        for (int i = 0; i < angle; i++) {
            mPaint.setColor(getGradient(i / (1.0f * angle), 0xFF9BD7F0, 0xFF409ED6));
            canvas.drawArc(mRectF, i-90, 1, false, mPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec for both dimensions makes the height follow the width, which
        // keeps the circle round.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float half = mStoreWidth / 2 + 0.5f;
        mRectF = new RectF();
        mRectF.left = half;
        mRectF.top = half;
        mRectF.right = w - half;
        mRectF.bottom = h - half;

    }

    public void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }
        mProgress = progress * 1f;
        invalidate();
    }
}
