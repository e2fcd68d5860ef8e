/*
 * Keeps the end compound drawable in step with focus and text: the constructor, every text change
 * and every focus change call updateDeleteIcon. onTouchEvent treats a tap released over the end
 * slot as a clear. Clearing the text hides the icon again through the text watcher.
 */
package com.valriro.peccancymodule.weiget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.valriro.peccancymodule.R;

/**
 * An edit text with a delete icon at its end while it is focused and holds text; tapping the icon
 * clears the text.
 */
public class DeletableEditText extends AppCompatEditText {

    private Drawable deleteIcon;

    public DeletableEditText(Context context) {
        this(context, null);
    }

    public DeletableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        deleteIcon = ContextCompat.getDrawable(context, R.drawable.icon_peccancy_edit_delete);
        // Sized once to its intrinsic dimensions, because the slot setter uses whatever bounds a
        // drawable already has.
        deleteIcon.setBounds(0, 0, deleteIcon.getIntrinsicWidth(), deleteIcon.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateDeleteIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Brings the initial state in line with any text set from the layout.
        updateDeleteIcon();
    }

    /** Shows the delete icon only while focused with text. */
    private void updateDeleteIcon() {
        Drawable[] drawables = getCompoundDrawables();
        boolean show = isFocused() && length() > 0;
        // The left, top and bottom drawables are passed back as they were, so only the end slot
        // changes.
        setCompoundDrawables(drawables[0], drawables[1], show ? deleteIcon : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateDeleteIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap that ends on the shown icon clears the text.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - deleteIcon.getBounds().width()) {
            // Example: with width 600, right padding 20 and icon width 40, a release at x 540 or
            // more clears the text.
            setText("");
            // Consumed, so the release does not also reach the editor's own handling.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
