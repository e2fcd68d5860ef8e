/*
 * Shows three linked wheels for year, month and day, at first limited to dates from 1900 up to the
 * day the view was built, and keeps the chosen date in a Calendar. Each wheel's listener feeds a
 * cascade: yearChange clamps the month and calls monthChange, which sets the day range for that
 * month and calls dayChange, which writes the day into the Calendar. setDate runs the same cascade
 * in year, month, day order, and getDate formats the Calendar. The wrap flags set from outside
 * decide whether the month and day maxima are pulled back to today.
 */
package com.valriro.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.valriro.business.R;
import com.valriro.business.widget.numberpicker.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * @Desc: 日期选择控件
 */
public class DatePickerLayout extends FrameLayout {

    private static final int MIN_YEAR = 1900;
    private NumberPicker mYearPicker, mMonthPicker, mDayPicker;
    private Calendar mCalendar;
    /**
     * Today's year, 1-based month and day, captured once at construction; they mark the latest
     * date the wheels allow.
     */
    private int mYear, mMonth, mDay;
    /**
     * Date last passed to setDate, or -1 when setDate has not been called; setYearMonthDayMaxValue
     * puts these back after changing the maxima.
     */
    private int yearValue = -1;
    private int monthValue = -1;
    private int dayValue = -1;
    /**
     * Wrap flags from setYearMonthDayWrapSelectorWheel; when true, yearChange and monthChange
     * leave the month or day maximum alone instead of capping it at today.
     */
    private boolean yearWheel;
    private boolean monthWheel;
    private boolean dayWheel;

    /**
     * The day listener only updates the Calendar, while the year and month listeners also adjust
     * the wheels below them.
     */
    private final NumberPicker.OnValueChangeListener mYearListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            yearChange(newVal);
        }
    };

    private final NumberPicker.OnValueChangeListener mMonthListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            monthChange(newVal);
        }
    };

    private final NumberPicker.OnValueChangeListener mDayListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            dayChange(newVal);
        }
    };

    public DatePickerLayout(Context context) {
        this(context, null);
    }

    public DatePickerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DatePickerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_date_picker, this);
        mYearPicker = findViewById(R.id.year_picker);
        mMonthPicker = findViewById(R.id.month_picker);
        mDayPicker = findViewById(R.id.day_picker);

        mCalendar = Calendar.getInstance();
        mYear = mCalendar.get(Calendar.YEAR);
        // Calendar months run 0 to 11, so one is added to match the wheel's 1 to 12; monthChange
        // subtracts it again.
        mMonth = mCalendar.get(Calendar.MONTH) + 1;
        mDay = mCalendar.get(Calendar.DAY_OF_MONTH);

        //设置日期选择器的显示数据的格式
        mYearPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return value + "年";
            }
        });
        mYearPicker.setMinValue(MIN_YEAR);//设置最小Value
        // Initial ranges assume today is selected: years from 1900 to this year, months up to this
        // month and days up to today.
        mYearPicker.setMaxValue(mYear);//用setMaxValue来设置最大值
        mYearPicker.setValue(mYear);//首次打开设置当前日期，year，month ，day
        // 是否支持获得焦点
        mYearPicker.setFocusable(true);
        // 是否支持获得焦点
        mYearPicker.setFocusableInTouchMode(true);
        // 设置调整NumberPicker中的数值改变时调用的接口。
        // 在这个接口中，改变了3个NumberPicker中的Value的值，以及之间的联动
        mYearPicker.setOnValueChangedListener(mYearListener);

        mYearPicker.setDescendantFocusability(
                NumberPicker.FOCUS_BLOCK_DESCENDANTS);//禁止输入法弹出
        // Stops the wheel from wrapping past its ends, so scrolling cannot jump from the minimum
        // to the maximum.
        mYearPicker.setWrapSelectorWheel(false);

        mMonthPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return value + "月";
            }
        });
        mMonthPicker.setMinValue(1);
        mMonthPicker.setMaxValue(mMonth);
        mMonthPicker.setValue(mMonth);
        mMonthPicker.setFocusable(true);
        mMonthPicker.setFocusableInTouchMode(true);
        mMonthPicker.setOnValueChangedListener(mMonthListener);
        mMonthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mMonthPicker.setWrapSelectorWheel(false);

        mDayPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return value + "日";
            }
        });
        mDayPicker.setMinValue(1);
        mDayPicker.setMaxValue(mDay);
        mDayPicker.setValue(mDay);
        mDayPicker.setFocusable(true);
        mDayPicker.setFocusableInTouchMode(true);
        mDayPicker.setOnValueChangedListener(mDayListener);
        mDayPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mDayPicker.setWrapSelectorWheel(false);
    }

    /**
     * 设置3个picker年 月 日的Max值
     *
     * @param yearMax
     * @param monthMax
     * @param dayMax
     */
    public void setYearMonthDayMaxValue(int yearMax, int monthMax, int dayMax) {
        if (null != mYearPicker) {
            mYearPicker.setMaxValue(yearMax);
            // With no stored date the wheel keeps its current value; otherwise the value from
            // setDate is applied again after the new maximum.
            if (yearValue == -1) {
                mYearPicker.setValue(mYearPicker.getValue());
            } else {
                mYearPicker.setValue(yearValue);
            }
        }
        if (null != mMonthPicker) {
            mMonthPicker.setMaxValue(monthMax);
            if (monthValue == -1) {
                mMonthPicker.setValue(mMonthPicker.getValue());
            } else {
                mMonthPicker.setValue(monthValue);
            }
        }
        if (null != mDayPicker) {
            mDayPicker.setMaxValue(dayMax);
            if (dayValue == -1) {
                mDayPicker.setValue(mDayPicker.getValue());
            } else {
                mDayPicker.setValue(dayValue);
            }
        }
    }

    public void setYearMonthDayWrapSelectorWheel(boolean yearWheel, boolean monthWheel, boolean dayWheel) {
        this.yearWheel = yearWheel;
        this.monthWheel = monthWheel;
        this.dayWheel = dayWheel;
        if (null != mYearPicker) {
            mYearPicker.updateWrapSelectorWheel(yearWheel);
        }
        if (null != mMonthPicker) {
            mMonthPicker.updateWrapSelectorWheel(monthWheel);
        }
        if (null != mDayPicker) {
            mDayPicker.updateWrapSelectorWheel(dayWheel);
        }
    }

    private void dayChange(int newVal) {
        mCalendar.set(Calendar.DAY_OF_MONTH, newVal);
    }

    private void monthChange(int newVal) {
        // A fresh Calendar at day 1 of the chosen month in the selected year gives that month's
        // length without touching mCalendar; for month 2 in a non-leap year maxDayValue is 28.
        Calendar calendar = Calendar.getInstance();
        calendar.set(mCalendar.get(Calendar.YEAR), newVal - 1, 1);
        int maxDayValue = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int dayValue = mDayPicker.getValue();
        // The day is clamped before MONTH is set because a lenient Calendar rolls an out-of-range
        // day forward: day 31 moved into month 2 would land in month 3.
        if (dayValue > maxDayValue) {
            mCalendar.set(Calendar.DAY_OF_MONTH, maxDayValue);
        }
        mCalendar.set(Calendar.MONTH, newVal - 1);
        // In the current month the day is capped at today, so day 20 on the wheel with today being
        // 15 becomes 15; the day maximum is cut to today only when day wrapping is off.
        if (mCalendar.get(Calendar.YEAR) == mYear && newVal == mMonth) {
            if (dayValue > mDay) {
                mDayPicker.setValue(mDay);
                dayChange(mDay);
            } else {
                dayChange(dayValue);
            }
            if (!dayWheel) {
                mDayPicker.setMaxValue(mDay);
            }
        } else {
            // In any other month the whole month is open, and a day past its end is pulled to the
            // last day, so 31 becomes 30 in a 30-day month.
            mDayPicker.setMaxValue(maxDayValue);
            if (dayValue > maxDayValue) {
                mDayPicker.setValue(maxDayValue);
                dayChange(maxDayValue);
            } else {
                mDayPicker.setValue(dayValue);
                dayChange(dayValue);
            }
        }
    }

    private void yearChange(int newVal) {
        mCalendar.set(Calendar.YEAR, newVal);
        int monthValue = mMonthPicker.getValue();
        // In the current year a month after this month is pulled back to this month, and
        // monthChange then fixes the day for it.
        if (newVal == mYear) {
            if (monthValue > mMonth) {
                mMonthPicker.setValue(mMonth);
                monthChange(mMonth);
            } else {
                monthChange(monthValue);
            }
            if (!monthWheel) {
                mMonthPicker.setMaxValue(mMonth);
            }
        } else {
            // Other years allow all twelve months; monthChange still runs so the day range follows
            // the new year, such as the length of month 2 in a leap year.
            mMonthPicker.setMaxValue(12);
            mMonthPicker.setValue(monthValue);
            monthChange(monthValue);
        }
    }

    public void setDate(Calendar calendar) {
        setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Month is 1-based here. Wheels are updated top-down: yearChange runs against the month
     * wheel's old value, then the month wheel and monthChange apply the requested month, and the
     * day comes last.
     */
    public void setDate(int year, int monthOfYear, int dayOfMonth) {
        this.yearValue = year;
        this.monthValue = monthOfYear;
        this.dayValue = dayOfMonth;
        mYearPicker.setValue(year);
        yearChange(year);
        mMonthPicker.setValue(monthOfYear);
        monthChange(monthOfYear);
        mDayPicker.setValue(dayOfMonth);
        dayChange(dayOfMonth);
    }

    public String getDate() {
        return getDate("yyyy-MM-dd");
    }

    public String getDate(String format) {
        // A new SimpleDateFormat with the default locale is built per call; with the default
        // pattern the result has a four-digit year and two-digit month and day.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(mCalendar.getTime());
    }
}
