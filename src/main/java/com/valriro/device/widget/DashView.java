/*
 * Draws one dashed line from top to bottom at the horizontal centre, with sizes given in
 * density-independent pixels.
 */
package com.valriro.device.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A dashed vertical line down the middle of the view: it joins a trip's start and end rows.
 */
public class DashView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        paint.setColor(0xFFCCCCCC);
        // Stroke is 1 dp, with dashes 3 dp on and 3 dp off; at density 3 that is a 3 px line with
        // 9 px dashes and gaps.
        paint.setStrokeWidth(density);
        paint.setPathEffect(new DashPathEffect(new float[]{3 * density, 3 * density}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = getWidth() / 2f;
        canvas.drawLine(x, 0, x, getHeight(), paint);
    }
}
