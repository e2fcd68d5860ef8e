/*
 * Wraps the platform checked-change callback so the listener receives this SwitchButton. It also
 * adds a setChecked variant that suppresses that callback through the quiet flag, which
 * setChecked(checked, notify) raises around the plain setChecked call.
 */
package com.valriro.business.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * An on/off switch whose listener receives this view.
 */
public class SwitchButton extends SwitchCompat {

    /** Told when the checked state changes. */
    public interface CheckedChangeListener {
        void onCheckedChanged(SwitchButton buttonView, boolean isChecked);
    }

    /** True while setChecked(checked, false) runs, to keep the listener out. */
    private boolean quiet;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the listener; null removes it. */
    public void setOnCheckedChangeListener(final CheckedChangeListener listener) {
        super.setOnCheckedChangeListener(listener == null ? null
                : (button, isChecked) -> {
                    // Suppression works only because the platform callback fires synchronously
                    // inside setChecked while quiet is still true.
                    if (!quiet) {
                        listener.onCheckedChanged(this, isChecked);
                    }
                });
    }

    /** Sets the state; with notify false the listener is not told (a value read from the device is not sent back). */
    public void setChecked(boolean checked, boolean notify) {
        quiet = !notify;
        // If checked equals the current state, no callback fires and quiet is simply reset; the
        // flag is cleared afterwards so later user taps notify again.
        setChecked(checked);
        quiet = false;
    }
}
