/*
 * Draws divider lines between the children of a LinearLayout by turning the gap before each child
 * into a margin and then painting that margin. Before every measure pass in MIDDLE mode, each
 * child that should have a divider gets its top margin (vertical) or left margin (horizontal) set
 * to the divider size. The last child also gets a bottom or right margin when footer dividers are
 * on. onDraw then fills those margin strips with the divider paint, inset by the divider margins
 * along the other axis. Settings come from XML attributes and can be changed later through the
 * setters.
 */
package com.valriro.business.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.valriro.business.R;

/**
 * description 显示divider的LinearLayout
 */

public class ILinearLayout extends LinearLayout {

    /**
     * NONE leaves child margins alone; MIDDLE reserves divider space in child margins.
     */
    public enum Mode {
        NONE(0), MIDDLE(1);

        private int value;

        Mode(int value) {
            this.value = value;
        }

        /**
         * Linear search over the constants; an unknown value such as 5 falls back to NONE instead
         * of failing.
         */
        public static Mode toMode(int value) {
            for (Mode mode : values()) {
                if (value == mode.getValue()) {
                    return mode;
                }
            }
            return NONE;
        }

        public int getValue() {
            return value;
        }
    }

    private Mode mDividerMode;
    private Paint mPaint;
    private int mDividerColor;
    private boolean mHeaderDividersEnabled;
    private boolean mFooterDividersEnabled;
    /**
     * Divider thickness in pixels, also written into child margins as the gap to paint.
     */
    private int mDividerSize;
    /**
     * These four inset the painted strip along the cross axis: left and right for a vertical
     * layout, top and bottom for a horizontal one.
     */
    private int mDividerMarginTop;
    private int mDividerMarginLeft;
    private int mDividerMarginRight;
    private int mDividerMarginBottom;

    public ILinearLayout(Context context) {
        this(context, null);
    }

    public ILinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ILinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ILinearLayout);
        mDividerColor = ta.getColor(R.styleable.ILinearLayout_dividerColor, 0);
        mDividerSize = (int) ta.getDimension(R.styleable.ILinearLayout_dividerSize, 0);
        // When the attribute is absent the default 1 selects MIDDLE, so dividers are laid out
        // unless turned off.
        mDividerMode = Mode.toMode(ta.getInt(R.styleable.ILinearLayout_dividerMode, 1));
        mDividerMarginTop = (int) ta.getDimension(R.styleable.ILinearLayout_marginTop, 0);
        mDividerMarginLeft = (int) ta.getDimension(R.styleable.ILinearLayout_marginLeft, 0);
        mDividerMarginRight = (int) ta.getDimension(R.styleable.ILinearLayout_marginRight, 0);
        mDividerMarginBottom = (int) ta.getDimension(R.styleable.ILinearLayout_marginBottom, 0);
        mHeaderDividersEnabled = ta.getBoolean(R.styleable.ILinearLayout_dividerHeader, false);
        mFooterDividersEnabled = ta.getBoolean(R.styleable.ILinearLayout_dividerFooter, false);
        ta.recycle();
        // With no size given the divider defaults to 0.5dp rounded to whole pixels; for example,
        // density 3 gives 1.5, which rounds to 2, and density 2 gives exactly 1.
        if (mDividerSize == 0) {
            float divider = 0.5f;
            divider = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, divider, getResources().getDisplayMetrics());
            // Converting from pixels returns the value unchanged, so the dp result goes straight
            // to rounding.
            divider = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, divider, getResources().getDisplayMetrics());

            mDividerSize = Math.round(divider);
        }
        // A ViewGroup with no background skips onDraw, so a transparent background color is set to
        // make the framework call onDraw and paint the dividers; an existing background is kept.
        if (getBackground() == null) {
            setBackgroundColor(0);
        }
        // The paint takes the divider color, which is 0 (fully transparent) when the attribute is
        // absent.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mDividerColor);
    }

    private void setChildrenDivider() {
        switch (mDividerMode) {
            case MIDDLE:
                setChildrenSpaceBetween();
                break;
            case NONE:
                break;
        }
    }

    /**
     * Overwrites the leading margin only for children that have a divider before them; other
     * children keep the margin they already had.
     */
    private void setChildrenSpaceBetween() {
        int orientation = getOrientation();
        int childCount = getChildCount();
        View childAt;
        LayoutParams layoutParams;
        for (int next = 0; next < childCount; next ++) {
            childAt = getChildAt(next);
            // The cast relies on children carrying LinearLayout.LayoutParams, which this layout
            // generates for views added to it.
            layoutParams = (LayoutParams) childAt.getLayoutParams();
            if (hasDividerBeforeChildAt(next)) {
                if (orientation == VERTICAL) {
                    layoutParams.topMargin = mDividerSize;
                } else {
                    layoutParams.leftMargin = mDividerSize;
                }
            }
            // Only the last child by index gets the footer margin, whether or not it is visible.
            if (next == childCount - 1 && mFooterDividersEnabled) {
                if (orientation == VERTICAL) {
                    layoutParams.bottomMargin = mDividerSize;
                } else {
                    layoutParams.rightMargin = mDividerSize;
                }
            }
        }
    }

    /**
     * Margins must be written before super.onMeasure so that the measured size and the child
     * positions already include the divider gaps.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setChildrenDivider();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * onDraw runs before the children are drawn, so a child that overlaps a margin strip covers
     * its divider.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // 纵向LinearLayout
        if (getOrientation() == VERTICAL) {
            drawDividersVertical(canvas);
        } else {
            drawDividersHorizontal(canvas);
        }
        super.onDraw(canvas);
    }

    /**
     * 纵向LinearLayout时候的drawDividers
     *
     * @param canvas canvas
     */
    private void drawDividersVertical(Canvas canvas) {
        View child;
        LayoutParams lp;
        int count;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            child = getChildAt(i);
            if (child != null && child.getVisibility() != GONE) {
                lp = (LayoutParams) child.getLayoutParams();
                // The strip spans the child's width minus the left and right divider margins and
                // fills the child's top margin; for example, a child at top 100 with topMargin 2
                // gets a strip from 98 to 100.
                int left = child.getLeft() + mDividerMarginLeft;
                int right = child.getRight() - mDividerMarginRight;
                int top = child.getTop() - lp.topMargin;
                int bottom = top + lp.topMargin;
                if (hasDividerBeforeChildAt(i)) {
                    canvas.drawRect(left, top, right, bottom, mPaint);
                }
                // The footer strip fills the last child's bottom margin, starting at its bottom
                // edge.
                if (i == childCount - 1 && mFooterDividersEnabled) {
                    count = child.getBottom();
                    canvas.drawRect(left, count, right, count + lp.bottomMargin, mPaint);
                }
            }
        }
    }

    /**
     * 横向LinearLayout时候的drawDividers
     *
     * @param canvas canvas
     */
    private void drawDividersHorizontal(Canvas canvas) {
        View child;
        LayoutParams lp;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            child = getChildAt(i);
            if (child != null && child.getVisibility() != GONE) {
                lp = (LayoutParams) child.getLayoutParams();
                // Mirrors the vertical case: the strip spans the child's height minus the top and
                // bottom divider margins and fills its left margin.
                int top = child.getTop() + mDividerMarginTop;
                int bottom = child.getBottom() - mDividerMarginBottom;
                int left = child.getLeft() - lp.leftMargin;
                int right = left + lp.leftMargin;
                if (hasDividerBeforeChildAt(i)) {
                    canvas.drawRect(left, top, right, bottom, mPaint);
                }
                if (i == childCount - 1 && mFooterDividersEnabled) {
                    left = child.getRight();
                    canvas.drawRect(left, top, left + lp.rightMargin, bottom, mPaint);
                }
            }
        }
    }

    /**
     * 判断给定位置的子View之前是有Divider
     *
     * @param index index
     * @return true 有； false 没有。
     */
    public boolean hasDividerBeforeChildAt(int index) {
        // The first child has a divider only when header dividers are on. A later child has one
        // when header dividers are on or any earlier child is not GONE, so if children 0 and 1 are
        // GONE and headers are off, child 2 gets no leading divider.
        if (index == 0) {
            return mHeaderDividersEnabled;
        } else {
            boolean hasVisibleViewBefore = false;
            for (int i = index - 1; i >= 0; i--) {
                if (getChildAt(i).getVisibility() != View.GONE) {
                    hasVisibleViewBefore = true;
                    break;
                }
            }
            return mHeaderDividersEnabled || hasVisibleViewBefore;
        }

    }

    /**
     * 设置分隔线颜色
     *
     * @param color colorInt
     */
    public void setDividerColor(int color) {
        mDividerColor = color;
        mPaint.setColor(color);
        invalidate();
    }

    /**
     * 设置分隔线Size
     *
     * @param size Size px
     */
    public void setDividerSize(int size) {
        // Nothing is requested here; the new size reaches child margins at the next measure pass.
        mDividerSize = size;
    }

    /**
     * 设置分隔线模式
     *
     * @param mode divider mode
     */
    public void setDividerMode(Mode mode) {
        // Requests layout so the next measure pass applies the mode to child margins.
        mDividerMode = mode;
        requestLayout();
    }

    /**
     * 是否在顶部需要分隔线
     *
     * @param header true：需要； false：不需要；
     */
    public void setDividerHeader(boolean header) {
        // Like the footer flag, this is read at the next measure and draw, and nothing is
        // requested here.
        mHeaderDividersEnabled = header;
    }

    /**
     * 是否在底部需要分隔线
     *
     * @param footer true：需要； false：不需要；
     */
    public void setDividerFooter(boolean footer) {
        mFooterDividersEnabled = footer;
    }
}
