/*
 * Adds fixed spacing around RecyclerView items: left, right and bottom on every item, and top only
 * on the item at adapter position 0 while that is enabled.
 */
package com.valriro.business;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/*** 列表分割线 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int left;
    private int right;
    private int bottom;
    private int top;

    private boolean firstItemTopEnabled = true;

    public SpacingItemDecoration(int mArg) {
        this.left = mArg;
        right = mArg;
        bottom = mArg;
        top = mArg;
    }

    public void setFirstItemTopEnabled(boolean enable) {
        this.firstItemTopEnabled = enable;
    }

    public SpacingItemDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.right = right;
        this.bottom = bottom;
        this.top = top;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.left = left;
        outRect.right = right;
        outRect.bottom = bottom;
        // Top is set only here, so with every side at 8 the first item gets 8 above and 8 below,
        // and each later item gets only 8 below, leaving gaps of 8 rather than 16 between items.
        if (parent.getChildAdapterPosition(view) == 0 && firstItemTopEnabled) {
            outRect.top = top;
        }
    }
}
