/*
 * Draws up to three strings on one row, a mark, the main text and a unit, each with its own size
 * and color, without applying view padding. onMeasure and onDraw both get each string's pixel
 * bounds from the shared paint, and the measured size is the sum of the widths and margins by the
 * tallest height. onDraw moves each glyph box so its ink starts at a running x position and lines
 * the bottoms up with the main text's box, or pins the mark near the top in upper-left mode. It
 * can then strike through the text and unit. setPrice splits a number into an integer part with
 * its point and two decimals shown as the unit.
 */
package com.valriro.business.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.valriro.business.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Describe:带标记的TextView
 * 例如：￥500
 * ￥是mark，500是Text，mark和text可以设置不同大小，颜色
 * 1.mark可以左上角对齐(标准中划价格样式)，也可以默认和text对齐
 * 2.可以为mark和text设置margin值(eg:整数与小数点之间的距离)
 * show:
 * * ￥500
 * * <p/>
 * ------------或者 可以在mark后面添加要显示的文字(eg:flow---流量)
 * 100.00MB
 * 1000.22GB
 */
public class MarkTextView extends View {

    private String mMark;
    private String mText;
    private String mUnit;

    private float mMarkSize;
    private float mTextSize;
    private float mUnitSize;

    /**
     * When true, the mark's baseline sits half its font height below the top instead of sharing
     * the text's bottom line.
     */
    private boolean mMarkUpperLeft;
    private boolean mStrikeText;

    private int mMarkColor;
    private int mTextColor;
    private int mUnitColor;

    private float mMarkMargin;
    private float mUnitMargin;
    /**
     * Stroke width in pixels for the strike-through line, which is drawn in the text color.
     */
    private float mStrikeSize;

    /**
     * Shared by measuring and drawing; its text size and color are set again before each use.
     */
    private Paint mPaint;

    /**
     * Filled by getTextBounds relative to the baseline, then shifted in onDraw so the top-left
     * corner is 0,0; a part that is null or empty keeps the bounds from its last non-empty
     * measure.
     */
    private Rect mTextBounds = new Rect();
    private Rect mMarkBounds = new Rect();
    private Rect mUnitBounds = new Rect();

    public MarkTextView(Context context) {
        this(context, null);
    }

    public MarkTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MarkTextView);
        mMark = ta.getString(R.styleable.MarkTextView_mark_mark);
        mText = ta.getString(R.styleable.MarkTextView_mark_text);
        mUnit = ta.getString(R.styleable.MarkTextView_mark_unit);

        mMarkSize = ta.getDimension(R.styleable.MarkTextView_mark_markSize, 0);
        mTextSize = ta.getDimension(R.styleable.MarkTextView_mark_textSize, 0);
        mUnitSize = ta.getDimension(R.styleable.MarkTextView_mark_unitSize, 0);

        mMarkColor = ta.getColor(R.styleable.MarkTextView_mark_markColor, Color.BLACK);
        mTextColor = ta.getColor(R.styleable.MarkTextView_mark_textColor, Color.BLACK);
        mUnitColor = ta.getColor(R.styleable.MarkTextView_mark_unitColor, Color.BLACK);

        mMarkMargin = ta.getDimension(R.styleable.MarkTextView_mark_markMargin, 0);
        mUnitMargin = ta.getDimension(R.styleable.MarkTextView_mark_unitMargin, 0);

        mStrikeText = ta.getBoolean(R.styleable.MarkTextView_mark_strikeText, false);
        mStrikeSize = ta.getDimension(R.styleable.MarkTextView_mark_strikeSize, 0);
        mMarkUpperLeft = ta.getBoolean(R.styleable.MarkTextView_mark_upperLeft, false);
        ta.recycle();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
    }

    /**
     * Returns null for a null or empty mark without touching its bounds; otherwise measures the
     * mark at mMarkSize.
     */
    private String calculateMarkParams() {
        if (TextUtils.isEmpty(mMark)) return null;
        int length = mMark.length();
        mPaint.setTextSize(mMarkSize);
        mPaint.getTextBounds(mMark, 0, length, mMarkBounds);
        if (length == 0) {
            mMarkBounds.right = mMarkBounds.left;
        }
        return mMark;
    }

    /**
     * Same as the mark case, for the main text at mTextSize.
     */
    private String calculateTextParams() {
        if (TextUtils.isEmpty(mText)) return null;
        int length = mText.length();
        mPaint.setTextSize(mTextSize);
        mPaint.getTextBounds(mText, 0, length, mTextBounds);
        if (length == 0) {
            mTextBounds.right = mTextBounds.left;
        }
        return mText;
    }

    private String calculateUnitParams() {
        if (TextUtils.isEmpty(mUnit)) return null;
        int length = mUnit.length();
        mPaint.setTextSize(mUnitSize);
        mPaint.getTextBounds(mUnit, 0, length, mUnitBounds);
        if (length == 0) {
            mUnitBounds.right = mUnitBounds.left;
        }
        return mUnit;
    }

    /**
     * Skips null or empty strings, so a missing part draws nothing while its stored width still
     * moves the x position.
     */
    private void drawText(Canvas canvas, String text, float textSize, int color, float x, float y) {
        if (TextUtils.isEmpty(text)) return;
        mPaint.setTextSize(textSize);
        mPaint.setColor(color);
        canvas.drawText(text, x, y, mPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String mark = calculateMarkParams();
        String text = calculateTextParams();
        String unit = calculateUnitParams();
        float leftX = 0;

        int markWidth = mMarkBounds.width();
        int textWidth = mTextBounds.width();
        // The original left is the gap between the drawing x and the first ink, and the original
        // bottom is how far the ink reaches below the baseline; both are kept to position the
        // glyphs exactly.
        int srcX = mMarkBounds.left;
        int srcY = mMarkBounds.bottom;
        // Moving the box to 0,0 makes its bottom equal to its height.
        mMarkBounds.offset(-mMarkBounds.left, -mMarkBounds.top);

        int srcTextX = mTextBounds.left;
        int srcTextY = mTextBounds.bottom;
        mTextBounds.offset(-mTextBounds.left, -mTextBounds.top);

        int srcUnitX = mUnitBounds.left;
        int srcUnitY = mUnitBounds.bottom;
        mUnitBounds.offset(-mUnitBounds.left, -mUnitBounds.top);

        // mark，文字左上角对齐
        if (mMarkUpperLeft) {
            mPaint.setTextSize(mMarkSize);
            Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
            float distance = (fontMetrics.descent - fontMetrics.ascent) / 2;
            // Baseline at half the mark font's ascent-to-descent span; for example, ascent -24 and
            // descent 6 give 15, which keeps the mark near the top left.
            drawText(canvas, mark, mMarkSize, mMarkColor, leftX - srcX, distance);
        } else {
            // Baseline equals the text height minus the mark's ink below its own baseline, so the
            // lowest ink of both lines up; for example, a text box from -30 to 5 has height 35,
            // and a mark with bottom 0 is drawn at baseline 35.
            drawText(canvas, mark, mMarkSize, mMarkColor, leftX - srcX, mTextBounds.bottom - srcY);
        }
        // x advances by the mark's ink width and mMarkMargin before the text, and then by the text
        // width and mUnitMargin before the unit.
        leftX += markWidth;
        leftX += mMarkMargin;

        drawText(canvas, text, mTextSize, mTextColor, leftX - srcTextX, mTextBounds.bottom - srcTextY);
        leftX += textWidth;
        leftX += mUnitMargin;

        drawText(canvas, unit, mUnitSize, mUnitColor, leftX - srcUnitX, mTextBounds.bottom - srcUnitY);

        // mark，文字删除线
        if (mStrikeText) {
            mPaint.setColor(mTextColor);
            mPaint.setStrokeWidth(mStrikeSize);
            // The line runs from just after the mark to the view's right edge at half the height,
            // so it crosses the text and unit but not the mark.
            canvas.drawLine(markWidth + mMarkMargin, getHeight() / 2, getWidth(), getHeight() / 2, mPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size chosen by super is replaced below by the content size, so the parent's measure
        // specs are not applied.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        calculateTextParams();
        calculateMarkParams();
        calculateUnitParams();

        int markWidth = mMarkBounds.width();
        int textWidth = mTextBounds.width();
        int unitWidth = mUnitBounds.width();

        int markHeight = mMarkBounds.height();
        int textHeight = mTextBounds.height();
        int unitHeight = mUnitBounds.height();

        // For example, a mark 20 wide, text 60 and unit 30 with margins 4 and 2 give a width of
        // 116; fractional margins are truncated after summing.
        int width = (int) (markWidth + textWidth + unitWidth + mMarkMargin + mUnitMargin);
        // Height is that of the tallest glyph box, not the font's line height.
        int height = Math.max(Math.max(markHeight, textHeight), unitHeight);
        setMeasuredDimension(width, height);
    }

    /**
     * 设置流量和单位
     *
     * @param flow 流量
     * @param unit 单位
     */
    public void setFlowAndUnit(String flow, String unit) {
        // Either argument may be null or empty, and that part is then not drawn.
        this.mText = flow;
        this.mUnit = unit;
        requestLayout();
        invalidate();
    }

    /**
     * 设置价格和单位
     *
     * @param price 价格
     */
    public void setPrice(String price) {
        // An empty price leaves the current text and unit unchanged.
        if (TextUtils.isEmpty(price)) {
            return;
        }
        try {
            // 固定使用"."作为小数点，便于下面按"."拆分
            DecimalFormat df = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
            // For example, "12.5" formats to "12.50", giving text "12." and unit "50", and "7"
            // gives "7." and "00".
            price = df.format(Double.valueOf(price));
            String[] str = price.split("\\.");
            mText = str[0] + ".";
            mUnit = str[1];
        } catch (NumberFormatException e) {
            mText = price;
        }
        requestLayout();
        invalidate();
    }

    /**
     * 设置文字
     *
     * @param count 文字
     */
    public void setText(String count) {
        // Changes only the main text; the mark and unit keep their values.
        if (TextUtils.isEmpty(count)) {
            return;
        }
        mText = count;
        requestLayout();
        invalidate();
    }

}
