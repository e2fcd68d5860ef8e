/*
 * Wraps an android.widget.NumberPicker created in code and forwards value, range, wrap, display
 * and formatter calls to it. The formatter and the value-change listener are adapted to the
 * platform interfaces, and the listener receives this wrapper rather than the inner picker, so
 * callers deal with this type only.
 */
package com.valriro.business.widget.numberpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A scrolling number wheel (the platform picker inside) whose listeners receive this view.
 */
public class NumberPicker extends FrameLayout {

    /** Turns a wheel value into its displayed text. */
    public interface Formatter {
        String format(int value);
    }

    /** Told when the user changes the value. */
    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    private final android.widget.NumberPicker picker;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Created in code, so the XML attributes apply to the frame and not to the inner picker.
        picker = new android.widget.NumberPicker(context);
        addView(picker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public int getValue() {
        return picker.getValue();
    }

    public void setValue(int value) {
        picker.setValue(value);
    }

    public void setMinValue(int minValue) {
        picker.setMinValue(minValue);
    }

    public void setMaxValue(int maxValue) {
        picker.setMaxValue(maxValue);
    }

    public void setWrapSelectorWheel(boolean wrap) {
        picker.setWrapSelectorWheel(wrap);
    }

    /** Sets whether the wheel wraps, for the range set so far (the platform wraps only long ranges). */
    public void updateWrapSelectorWheel(boolean wrap) {
        picker.setWrapSelectorWheel(wrap);
    }

    /**
     * The platform shows values[i] for the value minValue + i.
     */
    public void setDisplayedValues(String[] values) {
        picker.setDisplayedValues(values);
    }

    public void setFormatter(final Formatter formatter) {
        // The method reference adapts this Formatter to the platform one; null clears it so raw
        // numbers are shown.
        picker.setFormatter(formatter == null ? null : formatter::format);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        picker.setOnValueChangedListener(listener == null ? null
                : (p, oldVal, newVal) -> listener.onValueChange(this, oldVal, newVal));
    }
}
