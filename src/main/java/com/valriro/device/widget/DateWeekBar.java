/*
 * Week header row for the haibin CalendarView, whose child TextViews come from an inflated layout.
 * It relabels them when the first weekday changes and moves the selected state to the column of
 * the chosen date.
 */
package com.valriro.device.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekBar;
import com.valriro.device.R;

public class DateWeekBar extends WeekBar {

    /**
     * 上一个选中日期的位置
     */
    private int mPreSelectedIndex;

    public DateWeekBar(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.date_week_bar,this,true);
        setBackgroundColor(0xFFFFFFFF);
    }

    /**
     * The array is read in the order used for weekStart 1. For 2, each index shifts forward by one
     * (index 0 reads values[1], and index 6 wraps to values[0]); for any other value it shifts
     * back by one (index 0 reads values[6]).
     */
    private String getWeekString(int index, int weekStart) {
        String[] values = getContext().getResources().getStringArray(R.array.chinese_week_string_array);
        if(weekStart == 1) { //周日开始，直接使用
            return values[index];
        } else if (weekStart == 2) {
            return values[index == 6 ? 0: index+1];
        } else {
            return values[index == 0 ? 6: index -1];
        }
    }

    @Override
    protected void onDateSelected(Calendar calendar, int weekStart, boolean isClick) {
        //取消前一个选中日期的选中状态
        getChildAt(mPreSelectedIndex).setSelected(false);
        int index = getViewIndexByCalendar(calendar, weekStart);
        getChildAt(index).setSelected(true);
        // Storing the index lets the next call clear only this column; before any selection it is
        // 0, so the first call clears column 0.
        mPreSelectedIndex = index;
    }

    @Override
    protected void onWeekStartChange(int weekStart) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tv = (TextView) getChildAt(i);
            tv.setText(getWeekString(i, weekStart));
        }
    }

}
