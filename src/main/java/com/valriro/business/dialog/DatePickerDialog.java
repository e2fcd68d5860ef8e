/*
 * Shows a bottom-anchored date wheel that starts at a preset date and reports the chosen date as a
 * string. The same pattern, dateFormat, parses the preset date in onCreate and formats the result
 * on confirm, so input and output share one shape. Title and date must be set before the first
 * show. The max-date and wrap setters use the picker view, which exists only after onCreate.
 */
package com.valriro.business.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.valriro.business.R;
import com.valriro.business.widget.DatePickerLayout;
import com.valriro.library.dialog.FullWidthDialog;
import com.valriro.library.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickerDialog extends FullWidthDialog {

    private String date;
    private String title;
    /**
     * Has no setter, so it stays year-month-day and is used both for parsing and for formatting.
     */
    private String dateFormat = "yyyy-MM-dd";
    /**
     * With this on, confirm closes the dialog; with it off, the dialog stays open and each confirm
     * reports the current date again.
     */
    private boolean dismissOnConfirm = true;
    private DatePickerLayout datePicker;
    private OnDateSelectListener dateSelectListener;

    public DatePickerDialog(Context context) {
        super(context, R.style.FullScreenDialogTheme);
    }

    public DatePickerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public DatePickerDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setDismissOnConfirm(boolean dismissOnConfirm) {
        this.dismissOnConfirm = dismissOnConfirm;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * datePicker is assigned in onCreate, so this works only after the dialog has been created by
     * its first show.
     */
    public void setMaxDate(int year, int month, int day) {
        datePicker.setYearMonthDayMaxValue(year, month, day);
    }

    /**
     * Same precondition as setMaxDate: the picker must already exist.
     */
    public void setWheelWrap(boolean yearWrap, boolean monthWrap, boolean dayWrap) {
        datePicker.setYearMonthDayWrapSelectorWheel(yearWrap, monthWrap, dayWrap);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_date_picker);

        // In the platform Dialog, enabling cancel on outside touch also marks the dialog
        // cancelable, so after these two lines both the back key and outside taps close it.
        setCancelable(false);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        if (window != null) {
            // Dims the content behind the dialog to 30 percent and slides the dialog in from the
            // bottom edge.
            window.getAttributes().dimAmount = 0.3f;
            window.setWindowAnimations(R.style.BottomDialogAnimation);
            window.setGravity(Gravity.BOTTOM);
        }

        datePicker = findViewById(R.id.date_picker);
        Button confirm = findViewById(R.id.confirm);
        Button cancel = findViewById(R.id.cancel);

        TextView tvBirthday = findViewById(R.id.tv_birthday);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first does not stop the date from being read afterwards, because the
                // picker view is still held in the field.
                if (dismissOnConfirm)
                    dismiss();
                if (dateSelectListener != null) {
                    dateSelectListener.onDateSelected(datePicker.getDate(dateFormat));
                }
            }
        });
        if (title != null) {
            tvBirthday.setText(title);
        }

        // A null or unparsable date makes parse throw. The error is only logged, and the wheel
        // keeps its starting position.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            Date birthday = sdf.parse(date);

            // Calendar carries the parsed day to the picker in the default time zone.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(birthday);
            datePicker.setDate(calendar);
        } catch (Exception e) {
            LogUtils.error(Log.getStackTraceString(e));
        }
    }

    public void setOnDateSelectListener(OnDateSelectListener listener) {
        this.dateSelectListener = listener;
    }

    public interface OnDateSelectListener {
        void onDateSelected(String date);
    }

}
