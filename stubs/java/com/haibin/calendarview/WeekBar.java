// Stand-in for CalendarView's WeekBar (com.haibin.calendarview, not served): the row of weekday
// names above the month, told when the week start changes and when a day is selected.
package com.haibin.calendarview;

import android.content.Context;
import android.widget.LinearLayout;

public class WeekBar extends LinearLayout {

    public WeekBar(Context context) {
        // The library's own WeekBar inflates a row of weekday names here; this stub's bar stays
        // empty.
        super(context);
    }

    /** A day was selected; subclasses mark its column. */
    protected void onDateSelected(Calendar calendar, int weekStart, boolean isClick) {
    }

    /** The first day of the week changed (1 Sunday, 2 Monday, 7 Saturday); subclasses relabel. */
    protected void onWeekStartChange(int weekStart) {
    }

    /** Column (0 to 6) of a day in a week that starts on weekStart. */
    protected int getViewIndexByCalendar(Calendar calendar, int weekStart) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
        int dayOfWeek = c.get(java.util.Calendar.DAY_OF_WEEK);
        return (dayOfWeek - weekStart + 7) % 7;
    }
}
