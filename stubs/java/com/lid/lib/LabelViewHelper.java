// Stand-in for LabelView's LabelViewHelper (com.lid.lib, not served): draws a text label on a
// diagonal strip across one corner of the host view.
package com.lid.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class LabelViewHelper {

    /** Corners the strip can cross. */
    public static final int LEFT_TOP = 1;
    public static final int RIGHT_TOP = 2;
    public static final int LEFT_BOTTOM = 3;
    public static final int RIGHT_BOTTOM = 4;

    private final float density;
    private int distance;
    private int height;
    private String text;
    private int backgroundColor = 0xff1aab4c;
    private int backgroundAlpha = 255;
    private int textSize;
    private int textStyle = Typeface.NORMAL;
    private int textColor = Color.WHITE;
    private boolean visual = true;
    private int orientation = RIGHT_TOP;

    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path rectPath = new Path();
    private final Rect textBound = new Rect();

    /**
     * This stub ignores attrs and defStyleAttr, so every label starts from the fixed defaults
     * below, unlike LabelView, whose helper reads its label attributes from them.
     */
    public LabelViewHelper(Context context, AttributeSet attrs, int defStyleAttr) {
        density = context.getResources().getDisplayMetrics().density;
        distance = (int) (20 * density);
        height = (int) (20 * density);
        textSize = (int) (12 * density);
    }

    /** Draws the strip and its text over a view of the given size. */
    public void onDraw(Canvas canvas, int width, int viewHeight) {
        if (!visual || text == null) {
            return;
        }
        float start = distance;
        float end = distance + height;
        rectPath.reset();
        rectPath.moveTo(0, start);
        rectPath.lineTo(start, 0);
        rectPath.lineTo(end, 0);
        rectPath.lineTo(0, end);
        rectPath.close();
        rectPaint.setColor(backgroundColor);
        rectPaint.setAlpha(backgroundAlpha);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.defaultFromStyle(textStyle));
        textPaint.getTextBounds(text, 0, text.length(), textBound);

        canvas.save();
        // The strip is drawn for the left-top corner and mirrored into the other corners.
        if (orientation == RIGHT_TOP || orientation == RIGHT_BOTTOM) {
            canvas.scale(-1, 1, width / 2f, 0);
        }
        if (orientation == LEFT_BOTTOM || orientation == RIGHT_BOTTOM) {
            canvas.scale(1, -1, 0, viewHeight / 2f);
        }
        canvas.drawPath(rectPath, rectPaint);
        canvas.restore();

        canvas.save();
        float mid = (start + end) / 2f / 2f;
        float cx = (orientation == RIGHT_TOP || orientation == RIGHT_BOTTOM) ? width - mid : mid;
        float cy = (orientation == LEFT_BOTTOM || orientation == RIGHT_BOTTOM) ? viewHeight - mid : mid;
        boolean flip = (orientation == LEFT_TOP || orientation == RIGHT_BOTTOM);
        canvas.rotate(flip ? -45 : 45, cx, cy);
        canvas.drawText(text, cx - textBound.width() / 2f, cy + textBound.height() / 2f, textPaint);
        canvas.restore();
    }

    public void setLabelBackgroundColor(View view, int color) {
        backgroundColor = color;
        view.invalidate();
    }

    public int getLabelBackgroundColor() {
        return backgroundColor;
    }

    public void setLabelBackgroundAlpha(View view, int alpha) {
        backgroundAlpha = alpha;
        view.invalidate();
    }

    public String getLabelText() {
        return text;
    }

    public void setLabelText(View view, String text) {
        this.text = text;
        view.invalidate();
    }

    public int getLabelTextColor() {
        return textColor;
    }

    public void setLabelTextColor(View view, int textColor) {
        this.textColor = textColor;
        view.invalidate();
    }

    public int getLabelTextSize() {
        return textSize;
    }

    public void setLabelTextSize(View view, int textSize) {
        this.textSize = textSize;
        view.invalidate();
    }

    public int getLabelTextStyle() {
        return textStyle;
    }

    public void setLabelTextStyle(View view, int style) {
        textStyle = style;
        view.invalidate();
    }

    public boolean isLabelVisual() {
        return visual;
    }

    public void setLabelVisual(View view, boolean visual) {
        this.visual = visual;
        view.invalidate();
    }

    public int getLabelOrientation() {
        return orientation;
    }

    public void setLabelOrientation(View view, int orientation) {
        this.orientation = orientation;
        view.invalidate();
    }

    public int getLabelHeight() {
        return height;
    }

    public void setLabelHeight(View view, int height) {
        this.height = height;
        view.invalidate();
    }

    public int getLabelDistance() {
        return distance;
    }

    public void setLabelDistance(View view, int distance) {
        this.distance = distance;
        view.invalidate();
    }
}
