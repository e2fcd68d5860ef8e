/*
 * Draws 26 letters in equal slots down the view's height and maps touches to slots through
 * letterAt. While the finger is down, each move into a new slot updates selected, tells the
 * listener once and redraws with that letter highlighted. Lifting or cancelling clears the
 * highlight without a report.
 */
package com.valriro.peccancymodule.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter index beside a grouped list: the letters A to Z top to bottom; touching or sliding
 * over a letter reports it so the list can scroll to its group.
 */
public class SideBar extends View {

    /** The letters shown, top to bottom. */
    static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnStrSelectListener listener;
    // The letter under the finger, -1 when not touched.
    private int selected = -1;

    /** Told the letter (and its index) the user touches. */
    public interface OnStrSelectListener {
        void onStrSelect(int position, String str);
    }

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // Sized at 12 scaled pixels, so the letters follow the user's font size setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Sets who is told the touched letter. */
    public void setOnStrSelectCallBack(OnStrSelectListener listener) {
        this.listener = listener;
    }

    /** The index of the letter at y in a bar of that height, kept within the letters. */
    static int letterAt(float y, int height) {
        int index = (int) (y / height * LETTERS.length);
        // Example: y 150 in a 520-pixel bar gives 150 / 520 * 26 = 7.5, cut to 7, which is letter
        // H. A finger above the bar (negative y) or below it is clamped to A or Z.
        return Math.max(0, Math.min(LETTERS.length - 1, index));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float slot = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == selected ? Color.parseColor("#1E88E5") : Color.parseColor("#666666"));
            // Subtracting half of ascent plus descent centers each letter vertically in its slot,
            // since ascent is negative.
            canvas.drawText(LETTERS[i], getWidth() / 2f, slot * i + slot / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int index = letterAt(event.getY(), getHeight());
                // Sliding within one letter reports it once.
                if (index != selected) {
                    selected = index;
                    if (listener != null) {
                        listener.onStrSelect(index, LETTERS[index]);
                    }
                    invalidate();
                }
                // Returning true on the down keeps the following moves coming to this view.
                return true;
            default:
                // Up, cancel and any other action end the selection without calling the listener.
                selected = -1;
                invalidate();
                return true;
        }
    }
}
