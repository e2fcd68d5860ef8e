/*
 * Shows a bottom dialog with a two-entry wheel for choosing a gender. The labels, the starting
 * index and the title are set before the first show and applied in onCreate. On confirm the dialog
 * closes, and the listener receives the wheel position together with its label.
 */
package com.valriro.business.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.valriro.business.R;
import com.valriro.business.widget.numberpicker.NumberPicker;
import com.valriro.library.dialog.FullWidthDialog;

public class GenderPickerDialog extends FullWidthDialog {

    /**
     * Public and mutable; each dialog works on its own copy.
     */
    public static String[] GENDER_OPTIONS = {"男", "女"};

    private String title;

    /**
     * Cloned so that setGenderTexts changes only this dialog's labels and never the shared static
     * array.
     */
    private String[] genders = GENDER_OPTIONS.clone();

    private int selectedIndex = 0;

    private NumberPicker picker;
    private OnGenderSelectListener genderSelectListener;

    public GenderPickerDialog(Context context) {
        super(context, R.style.FullScreenDialogTheme);
    }

    public GenderPickerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public GenderPickerDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Valid values are 0 and 1, matching the wheel limits that onCreate sets.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Overwrites slots 0 and 1 in place, so index 0 keeps the first option and index 1 the second.
     */
    public void setGenderTexts(String male, String female) {
        this.genders[0] = male;
        this.genders[1] = female;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_gender_picker);

        setCancelable(false);
        // As in DatePickerDialog, the later outside-touch call makes the dialog cancelable again.
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        if (window != null) {
            window.getAttributes().dimAmount = 0.3f;
            window.setWindowAnimations(R.style.BottomDialogAnimation);
            window.setGravity(Gravity.BOTTOM);
        }

        picker = findViewById(R.id.number_picker);
        picker.setDisplayedValues(genders);
        // The range runs from 0 to length minus 1, here 0 to 1, so each wheel value is a valid
        // index into genders.
        picker.setMaxValue(genders.length - 1);
        picker.setMinValue(0);
        picker.setValue(selectedIndex);
        picker.setFocusable(true);
        picker.setFocusableInTouchMode(true);
        // Lets the picker itself take focus while keeping its child views from receiving it.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Stops the wheel at both ends instead of cycling from the last label back to the first.
        picker.setWrapSelectorWheel(false);

        Button confirm = findViewById(R.id.confirm);
        Button cancel = findViewById(R.id.cancel);
        TextView tvTitle = findViewById(R.id.tv_title);

        if (title != null) {
            tvTitle.setText(title);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (genderSelectListener != null) {
                    // Index and label come from the same position, so picking the second row
                    // yields 1 with genders[1].
                    genderSelectListener.onGenderSelected(
                            picker.getValue(), genders[picker.getValue()]);
                }
            }
        });
    }

    public void setOnGenderSelectListener(OnGenderSelectListener listener) {
        this.genderSelectListener = listener;
    }

    public interface OnGenderSelectListener {
        void onGenderSelected(int index, String gender);
    }
}
