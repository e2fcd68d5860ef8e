/*
 * Draws a solid line after each child of a RecyclerView: a bottom line when the orientation is
 * VERTICAL, and a line on the right edge when it is HORIZONTAL. getItemOffsets reserves
 * dividerSize pixels on that side of each item. onDraw then paints a rectangle of the same size
 * inside that reserved strip, so the line sits in the gap rather than over item content. The paint
 * starts transparent, so nothing shows until setColor is called; setDividerSize only stores the
 * size that both methods read.
 */
package com.valriro.business;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

public class OrientedDividerDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;

    public static final int VERTICAL = 1;

    /**
     * Built once in the constructor and shared by every draw call; setColor updates it in place.
     */
    private Paint paint;

    /*** 分隔线颜色 */

    private int color = Color.TRANSPARENT;

    /*** 分隔线宽度 */

    private int dividerSize = 1;

    /*** 横线或竖线属性 */

    private int orientation;

    /*** 子项边界 */

    private final Rect bounds = new Rect();

    public OrientedDividerDecoration(final int orientation) {
        // Validated first, so an orientation other than 0 or 1 throws before the paint is created.
        setOrientation(orientation);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(color);//设置默认颜色
        paint.setStyle(Paint.Style.FILL);//画笔的风格类型
    }

    /*** 绘制由横坐标轴引起的分割线 */

    @SuppressLint("NewApi")
    private void drawVerticalDividers(final Canvas canvas, final RecyclerView parent) {
        canvas.save();
        //上下边界
        final int top;
        final int bottom;
        // When the list clips to its padding, lines span only the padded area and drawing is
        // clipped to it, so a line under a partly scrolled child does not spill into the padding.
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            canvas.clipRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // The shared bounds rect is overwritten for each child; it includes the decoration
            // insets, so its right edge is the outer edge of the reserved strip.
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, bounds);
            // The line follows the child's horizontal translation, so it moves with an animating
            // item. Example: bounds.right 300, translationX 0 and dividerSize 2 give a rect from x
            // 298 to 300, exactly the strip getItemOffsets reserved.
            final int right = bounds.right + Math.round(ViewCompat.getTranslationX(child));
            final int left = right - dividerSize;
            canvas.drawRect(left, top, right, bottom, paint);
        }
        canvas.restore();
    }

    /*** 绘制由纵坐标轴引起的分割线 */

    @SuppressLint("NewApi")
    private void drawHorizontalDividers(final Canvas canvas, final RecyclerView parent) {
        canvas.save();
        final int left;
        final int right;
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, bounds);
            // Same placement on the vertical axis: with bounds.bottom 500 and dividerSize 1 the
            // line covers y 499 to 500.
            final int bottom = bounds.bottom + Math.round(ViewCompat.getTranslationY(child));
            final int top = bottom - dividerSize;
            canvas.drawRect(left, top, right, bottom, paint);
        }
        canvas.restore();
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        // A VERTICAL list stacks its items, so the gap goes below each item; any other orientation
        // puts it on the right.
        if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(final Canvas c, final RecyclerView parent, final RecyclerView.State state) {
        // Without a layout manager there are no decorated bounds to measure, and
        // drawVerticalDividers calls the layout manager directly.
        if (parent.getLayoutManager() == null) {
            return;
        }
        // Orientation names the list's scroll axis, so a VERTICAL list gets horizontal lines and a
        // HORIZONTAL list gets vertical ones.
        if (orientation == VERTICAL) {
            drawHorizontalDividers(c, parent);
        } else {
            drawVerticalDividers(c, parent);
        }
    }

    public void setColor(final int color) {
        this.color = color;
        paint.setColor(color);
    }

    public void setDividerSize(final int dividerSize) {
        this.dividerSize = dividerSize;
    }

    public void setOrientation(final int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        this.orientation = orientation;
    }
}
