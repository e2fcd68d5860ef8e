// Stand-in for CalendarView (com.haibin.calendarview, not served): a month calendar inside a
// date range, built from the layout's month_view and week_bar_view class names. It shows one month
// at a time, keeps one selected day and the marked ("scheme") days, and reports month changes and
// selections; once attached it reports the month and day it starts on (today, within the range).
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends FrameLayout {

    /** Reports selected days. */
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    /** Reports the month on show. */
    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    /** Weeks start on Sunday. */
    private static final int WEEK_START = 1;

    private final MonthView monthView;
    private final WeekBar weekBar;
    private final Map<String, Calendar> schemes = new HashMap<>();
    private Calendar minRange = Calendar.of(1971, 1, 1);
    private Calendar maxRange = Calendar.of(2055, 12, 31);
    private Calendar selected;
    private int curYear;
    private int curMonth;
    private boolean started;
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String monthClass = null;
        String weekBarClass = null;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("month_view".equals(attrs.getAttributeName(i))) {
                    monthClass = attrs.getAttributeValue(i);
                } else if ("week_bar_view".equals(attrs.getAttributeName(i))) {
                    weekBarClass = attrs.getAttributeValue(i);
                }
            }
        }
        // When month_view is absent, the library falls back to its own default month view; this
        // stub has no default and create throws IllegalArgumentException.
        monthView = (MonthView) create(context, monthClass);
        weekBar = weekBarClass == null ? new WeekBar(context) : (WeekBar) create(context, weekBarClass);
        java.util.Calendar now = java.util.Calendar.getInstance();
        selected = Calendar.of(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
        curYear = selected.getYear();
        curMonth = selected.getMonth();
        // The library pages months in a view the user can swipe; here one week bar sits over one
        // MonthView, so the month changes only through scrollToNext, scrollToPre and setRange.
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(weekBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        column.addView(monthView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        monthView.setup(this);
        // The library lets the week start on Sunday, Monday or Saturday, by attribute or by
        // method; this stub always starts weeks on Sunday.
        weekBar.onWeekStartChange(WEEK_START);
    }

    /** Builds a view from its class name through its (Context) constructor. */
    private static Object create(Context context, String className) {
        try {
            return Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException | NullPointerException e) {
            throw new IllegalArgumentException("month_view/week_bar_view: " + className, e);
        }
    }

    /** Once attached, reports the month and day the calendar starts on. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!started) {
            started = true;
            post(new Runnable() {
                @Override
                public void run() {
                    notifyMonth();
                    selectDay(selected, false);
                }
            });
        }
    }

    /** Limits the selectable days; the selection moves inside the range. */
    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        minRange = Calendar.of(minYear, minMonth, minDay);
        maxRange = Calendar.of(maxYear, maxMonth, maxDay);
        if (selected.compareTo(minRange) < 0) {
            selected = minRange;
        } else if (selected.compareTo(maxRange) > 0) {
            selected = maxRange;
        }
        showMonth(selected.getYear(), selected.getMonth());
    }

    public Calendar getMinRangeCalendar() {
        return minRange;
    }

    public Calendar getMaxRangeCalendar() {
        return maxRange;
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    /** Year of the month on show. */
    public int getCurYear() {
        return curYear;
    }

    /** Month on show, 1 to 12. */
    public int getCurMonth() {
        return curMonth;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    /** Adds marks, keyed by each day's toString. */
    public void setSchemeDate(Map<String, Calendar> map) {
        schemes.putAll(map);
        monthView.invalidate();
    }

    /** Removes the mark of a day. */
    public void removeSchemeDate(Calendar calendar) {
        schemes.remove(calendar.toString());
        monthView.invalidate();
    }

    /** The mark of a day, or null. */
    public Calendar getScheme(Calendar calendar) {
        return schemes.get(calendar.toString());
    }

    /** Shows the next month, if inside the range, and selects its first selectable day. */
    public void scrollToNext() {
        scrollBy(1);
    }

    /** Shows the previous month, if inside the range, and selects its first selectable day. */
    public void scrollToPre() {
        scrollBy(-1);
    }

    private void scrollBy(int months) {
        int index = curYear * 12 + curMonth - 1 + months;
        int year = index / 12;
        int month = index % 12 + 1;
        if (year * 12 + month < minRange.getYear() * 12 + minRange.getMonth()
                || year * 12 + month > maxRange.getYear() * 12 + maxRange.getMonth()) {
            return;
        }
        Calendar first = Calendar.of(year, month, 1);
        if (first.compareTo(minRange) < 0) {
            first = Calendar.of(year, month, minRange.getDay());
        }
        showMonth(year, month);
        notifyMonth();
        selectDay(first, false);
    }

    /** Selects a day: out of the range it is only reported as such. */
    void selectDay(Calendar day, boolean isClick) {
        Calendar copy = Calendar.of(day.getYear(), day.getMonth(), day.getDay());
        if (copy.compareTo(minRange) < 0 || copy.compareTo(maxRange) > 0) {
            if (selectListener != null) {
                selectListener.onCalendarOutOfRange(copy);
            }
            return;
        }
        selected = copy;
        weekBar.onDateSelected(copy, WEEK_START, isClick);
        monthView.invalidate();
        if (selectListener != null) {
            selectListener.onCalendarSelect(copy, isClick);
        }
    }

    private void showMonth(int year, int month) {
        curYear = year;
        curMonth = month;
        monthView.rebuild();
    }

    private void notifyMonth() {
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(curYear, curMonth);
        }
    }
}
