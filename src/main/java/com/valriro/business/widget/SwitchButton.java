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

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The listener that setChecked(checked, false) keeps quiet. */
    private CheckedChangeListener listener;

    /** Sets the listener; null removes it. */
    public void setOnCheckedChangeListener(final CheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener == null ? null
                : (button, isChecked) -> listener.onCheckedChanged(this, isChecked));
    }

    /** Sets the state; with notify false the listener is not told (restoring a stored value). */
    public void setChecked(boolean checked, boolean notify) {
        if (notify) {
            setChecked(checked);
            return;
        }
        CheckedChangeListener kept = listener;
        setOnCheckedChangeListener((CheckedChangeListener) null);
        setChecked(checked);
        setOnCheckedChangeListener(kept);
    }
}
