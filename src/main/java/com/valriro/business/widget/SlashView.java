/*
 * Draws one anti-aliased grey line across its bounds; its only state is the paint set up in the
 * constructor.
 */
package com.valriro.business.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin diagonal line from the bottom-left to the top-right corner, e.g. over a struck-out price.
 */
public class SlashView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SlashView(Context context) {
        this(context, null);
    }

    public SlashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF999999);
        // density is pixels per dp, so the stroke is 1dp wide, for example 3px at density 3.0.
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    /** Draws the slash across the view. */
    @Override
    protected void onDraw(Canvas canvas) {
        // The line runs from (0,height) to (width,0) and stretches with the view, so its angle
        // follows the view's aspect ratio.
        canvas.drawLine(0, getHeight(), getWidth(), 0, paint);
    }
}
