// Stand-in for MagicIndicator's LinePagerIndicator (net.lucode.hackware.magicindicator, not served): a rounded
// line along the bottom, under the selected title, that slides with the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/** Draws the line as wide as the title, or lineWidth wide and centred under it in MODE_EXACTLY. */
public class LinePagerIndicator extends View implements IPagerIndicator {

    /** The line has the width given by setLineWidth. */
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private List<View> titles = new ArrayList<>();
    /**
     * The mode starts at 0, which in MagicIndicator is MODE_MATCH_EDGE, so the default matches it;
     * but MagicIndicator's MODE_WRAP_CONTENT (1) fits the line to the title's text, while here
     * every mode except MODE_EXACTLY uses the title view's full edges.
     */
    private int mode;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private Integer[] colors = {0xFF000000};
    private int position;
    private float offset;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    /** MODE_EXACTLY for a fixed width; any other value follows the title's width. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /** Line thickness in pixels. */
    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    /** Line width in pixels, used in MODE_EXACTLY. */
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    /** Corner radius in pixels. */
    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    /** Eases the line's left edge while it slides. */
    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
    }

    /** Eases the line's right edge while it slides. */
    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator;
    }

    /** Line colours, one per page in turn. */
    public void setColors(Integer... colors) {
        this.colors = colors;
    }

    @Override
    public void setTitleViews(List<View> titles) {
        this.titles = titles;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titles.isEmpty()) {
            return;
        }
        int from = Math.min(position, titles.size() - 1);
        int to = Math.min(from + 1, titles.size() - 1);
        float fromLeft = left(titles.get(from));
        float toLeft = left(titles.get(to));
        float fromRight = right(titles.get(from));
        float toRight = right(titles.get(to));
        line.set(fromLeft + (toLeft - fromLeft) * startInterpolator.getInterpolation(offset),
                getHeight() - lineHeight,
                fromRight + (toRight - fromRight) * endInterpolator.getInterpolation(offset),
                getHeight());
        // Only the colour of page from is used here; MagicIndicator blends it toward the next
        // page's colour by offset.
        paint.setColor(colors[from % colors.length]);
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }

    /** Left edge of the line under title. */
    private float left(View title) {
        return mode == MODE_EXACTLY ? title.getLeft() + (title.getWidth() - lineWidth) / 2 : title.getLeft();
    }

    /** Right edge of the line under title. */
    private float right(View title) {
        return mode == MODE_EXACTLY ? title.getLeft() + (title.getWidth() + lineWidth) / 2 : title.getRight();
    }
}
