/*
 * Lays its children out in a row. Once inflated, it restyles each RadioButton child to look like
 * one segment and leaves other children untouched.
 */
package com.valriro.peccancymodule.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;

import com.valriro.peccancymodule.R;

/**
 * A row of radio buttons drawn as one segmented control: each button loses its circle and shows
 * the checked segment filled, the others outlined.
 */
public class SegmentedGroup extends RadioGroup {

    public SegmentedGroup(Context context) {
        this(context, null);
    }

    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super reads the attributes, so a vertical orientation given in the layout is
        // overridden.
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        // Only children present when inflation ends are styled; buttons added later in code keep
        // the default look.
        super.onFinishInflate();
        // Styles the buttons the layout put inside.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RadioButton) {
                RadioButton button = (RadioButton) child;
                // Removing the button drawable drops the radio circle, so the background selector
                // alone shows the checked state.
                button.setButtonDrawable(null);
                button.setGravity(Gravity.CENTER);
                button.setBackgroundResource(R.drawable.selector_peccancy_segment);
                button.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.selector_peccancy_segment_text));
            }
        }
    }
}
