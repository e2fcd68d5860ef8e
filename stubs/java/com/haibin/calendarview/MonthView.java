// Stand-in for CalendarView's MonthView (com.haibin.calendarview, not served): the grid of one
// month, weeks from Sunday, with the days of the neighbouring months filling the first and last
// rows. Subclasses draw each cell; a tap on a day of the month selects it.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class MonthView extends View {

    protected int mItemWidth;
    protected int mItemHeight;
    /** Text baseline inside a cell. */
    protected float mTextBaseLine;
    protected Paint mCurMonthTextPaint = new Paint();
    protected Paint mOtherMonthTextPaint = new Paint();
    protected Paint mCurDayTextPaint = new Paint();
    protected Paint mSelectTextPaint = new Paint();
    protected Paint mSchemeTextPaint = new Paint();
    protected Paint mSelectedPaint = new Paint();

    private CalendarView calendarView;
    private final List<Calendar> items = new ArrayList<>();

    public MonthView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mItemHeight = (int) (46 * density);
        setupTextPaint(mCurMonthTextPaint, 0xFF333333, density);
        setupTextPaint(mOtherMonthTextPaint, 0xFFCCCCCC, density);
        setupTextPaint(mCurDayTextPaint, 0xFFF54A00, density);
        setupTextPaint(mSelectTextPaint, 0xFFFFFFFF, density);
        setupTextPaint(mSchemeTextPaint, 0xFF333333, density);
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0xFF3E9DD6);
    }

    private static void setupTextPaint(Paint paint, int color, float density) {
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(color);
        paint.setTextSize(15 * density);
    }

    /** Called before drawing, once the cell size is known. */
    protected abstract void onPreviewHook();

    /** Draws the selected cell's background; true asks for the day's mark to be drawn too. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    /** Draws a marked day's mark. */
    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    /** Draws the day number. */
    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    /** Attaches the view to its calendar and shows the calendar's month. */
    void setup(CalendarView calendarView) {
        this.calendarView = calendarView;
        rebuild();
    }

    /** Recomputes the cells of the month on show. */
    void rebuild() {
        items.clear();
        int year = calendarView.getCurYear();
        int month = calendarView.getCurMonth();
        java.util.Calendar c = java.util.Calendar.getInstance();
        java.util.Calendar today = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int lead = c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        c.add(java.util.Calendar.DAY_OF_MONTH, -lead);
        // The library's default mode always lays out six rows; this stub keeps only the rows the
        // month needs (four to six), so its height varies from month to month.
        int cells = (int) Math.ceil((lead + days) / 7.0) * 7;
        for (int i = 0; i < cells; i++) {
            Calendar day = Calendar.of(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                    c.get(java.util.Calendar.DAY_OF_MONTH));
            day.setCurrentMonth(day.getMonth() == month);
            day.setCurrentDay(c.get(java.util.Calendar.YEAR) == today.get(java.util.Calendar.YEAR)
                    && c.get(java.util.Calendar.DAY_OF_YEAR) == today.get(java.util.Calendar.DAY_OF_YEAR));
            items.add(day);
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, mItemHeight * Math.max(1, items.size() / 7));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mItemWidth = getWidth() / 7;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2;
        onPreviewHook();
        Calendar selected = calendarView.getSelectedCalendar();
        for (int i = 0; i < items.size(); i++) {
            Calendar day = items.get(i);
            int x = (i % 7) * mItemWidth;
            int y = (i / 7) * mItemHeight;
            Calendar scheme = calendarView.getScheme(day);
            boolean hasScheme = scheme != null && day.isCurrentMonth();
            if (hasScheme) {
                day.setSchemeColor(scheme.getSchemeColor());
            }
            boolean isSelected = day.isCurrentMonth() && day.equals(selected);
            boolean drawScheme = hasScheme;
            if (isSelected) {
                drawScheme = onDrawSelected(canvas, day, x, y, hasScheme) && hasScheme;
            }
            if (drawScheme) {
                onDrawScheme(canvas, day, x, y);
            }
            onDrawText(canvas, day, x, y, hasScheme, isSelected);
        }
    }

    /** A tap on a day of the month on show selects it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mItemHeight > 0 && getWidth() > 0) {
            int column = Math.min(6, (int) (event.getX() / (getWidth() / 7f)));
            int index = (int) (event.getY() / mItemHeight) * 7 + column;
            // In the library a tap on a neighbouring month's day turns to that month; this stub
            // ignores taps on such cells.
            if (index >= 0 && index < items.size() && items.get(index).isCurrentMonth()) {
                calendarView.selectDay(items.get(index), true);
            }
            performClick();
        }
        return true;
    }

    /** Clicks come through onTouchEvent. */
    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
