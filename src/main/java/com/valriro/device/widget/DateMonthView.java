/*
 * Custom month grid for the haibin CalendarView: the library calls the overridden hooks for each
 * cell, and this class draws a selection circle, a small dot for dates that carry a scheme, and
 * the day number. Day numbers in the current month that fall after today are painted light grey,
 * with today fixed by the Calendar taken when the view was built. The text paints inherited from
 * MonthView are recoloured in the non-selected branches of onDrawText, so the colour set for one
 * cell stays until the next such call.
 */
package com.valriro.device.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.MonthView;

import java.util.Calendar;

public class DateMonthView extends MonthView {

    private Paint mProgressPaint = new Paint();
    private Paint mNoneProgressPaint = new Paint();
    private Paint mSchemeBasicPaint = new Paint();
    private int mSchemeRadius;//标记圆点半径
    private int mRadius;

    private Calendar mCurCalendar;

    public DateMonthView(Context context) {
        super(context);

        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setStyle(Paint.Style.STROKE);//设置画笔的样式为空心
        mProgressPaint.setStrokeWidth(dipToPx(context, 2.2f));//设置画笔的粗细度
        mProgressPaint.setColor(0xBBF54A00);

        mNoneProgressPaint.setAntiAlias(true);
        mNoneProgressPaint.setStyle(Paint.Style.STROKE);
        mNoneProgressPaint.setStrokeWidth(dipToPx(context, 2.2f));
        mNoneProgressPaint.setColor(0x90CFCFCF);

        mSchemeBasicPaint.setAntiAlias(true);
        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
        mSchemeBasicPaint.setTextAlign(Paint.Align.CENTER);
        mSchemeBasicPaint.setColor(0xFF333333);
        mSchemeBasicPaint.setFakeBoldText(true);

        // Day numbers drawn with the inherited paints use regular weight.
        mSchemeRadius = dipToPx(getContext(), 2);
        mSelectTextPaint.setFakeBoldText(false);
        mCurDayTextPaint.setFakeBoldText(false);
        mOtherMonthTextPaint.setFakeBoldText(false);
        mCurMonthTextPaint.setFakeBoldText(false);
        mSchemeTextPaint.setFakeBoldText(false);

        mCurCalendar = Calendar.getInstance();

    }

    private static int dipToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 2.2 dp at density 3 is 6.6 +
        // 0.5 = 7.1, which gives 7.
        float trueDp = dp * context.getResources().getDisplayMetrics().density + 0.5f;
        return (int) trueDp;
    }

    /**
     * 绘制自定义的日历标记
     *
     * @param canvas   canvas
     * @param calendar 日历日期
     * @param x        日历Card x起点坐标
     * @param y        日历Card y起点坐标
     */
    private void drawScheme(Canvas canvas, com.haibin.calendarview.Calendar calendar, int x, int y) {
        mSchemeBasicPaint.setColor(calendar.getSchemeColor());
        // The centre is one radius above y + mItemHeight, so the dot is centred horizontally and
        // its bottom touches the cell's lower edge.
        canvas.drawCircle((float) (x + mItemWidth / 2), (float) (y + mItemHeight) - mSchemeRadius, mSchemeRadius, mSchemeBasicPaint);
    }

    @Override
    protected void onDrawScheme(Canvas canvas, com.haibin.calendarview.Calendar calendar, int x, int y) {
        drawScheme(canvas, calendar, x, y);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, com.haibin.calendarview.Calendar calendar, int x, int y, boolean hasScheme) {
        canvas.drawCircle(mItemWidth / 2 + x, mItemHeight / 2 + y, mRadius, mSelectedPaint);
        // The dot is drawn after the selection circle, so a selected scheme date still shows its
        // dot on top.
        drawScheme(canvas, calendar, x, y);
        return false;
    }

    @Override
    protected void onDrawText(Canvas canvas, com.haibin.calendarview.Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // Lifts the text 2 px above the library's baseline.
        float baselineY = mTextBaseLine + y - 2;
        int cx = x + mItemWidth / 2;
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    baselineY,
                    mSelectTextPaint);
        } else if (hasScheme) {
            // The +1 aligns the zero-based Calendar.MONTH with the month being compared. Only days
            // later than today in today's month and year are greyed; dates in later months keep
            // the dark colour.
            if(calendar.getYear() == mCurCalendar.get(Calendar.YEAR)
                    && calendar.getMonth() == (mCurCalendar.get(Calendar.MONTH) + 1)
                    && calendar.getDay() > mCurCalendar.get(Calendar.DAY_OF_MONTH)) {
                mCurMonthTextPaint.setColor(0xFFD6D6D6);
                mSchemeTextPaint.setColor(0xFFD6D6D6);
            } else {
                mCurMonthTextPaint.setColor(0xFF333333);
                mSchemeTextPaint.setColor(0xFF333333);
            }
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
        } else {
            if(calendar.getYear() == mCurCalendar.get(Calendar.YEAR)
                    && calendar.getMonth() == (mCurCalendar.get(Calendar.MONTH) + 1)
                    && calendar.getDay() > mCurCalendar.get(Calendar.DAY_OF_MONTH)) {
                mCurMonthTextPaint.setColor(0xFFD6D6D6);
                mSchemeTextPaint.setColor(0xFFD6D6D6);
            } else {
                mCurMonthTextPaint.setColor(0xFF333333);
                mSchemeTextPaint.setColor(0xFF333333);
            }
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }

    @Override
    protected void onPreviewHook() {
        // Integer division happens before the multiply: a 110 px minimum side gives 110 / 11 = 10,
        // then 40 px. mRadius stays 0 until this hook runs.
        mRadius = Math.min(mItemWidth, mItemHeight) / 11 * 4;
    }

}
