/*
 * getItemOffsets reserves dividerSize pixels below (vertical) or to the right of (horizontal) each
 * item that hasDivider allows, and onDraw paints those same strips in the paint's colour.
 * hasDivider turns an item's adapter position into its distance from the end and checks it against
 * the excluded list, so exclusions follow the list's current length.
 */
package com.valriro.business;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A divider after each list item, of a set size and colour; items counted from the end (0 = the
 * last) can be left without one.
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Any value other than VERTICAL is treated as horizontal by getItemOffsets and onDraw.
     */
    private int orientation = RecyclerView.VERTICAL;
    private int dividerSize;
    private final Paint paint = new Paint();
    private List<Integer> excludedFromEnd = new ArrayList<>();

    public ListDividerDecoration() {
        // Colour 0 is transparent, and onDraw paints nothing until setColor sets another colour.
        paint.setColor(0);
    }

    /** VERTICAL lists get dividers below items, HORIZONTAL ones to their right. */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /** The divider's thickness in pixels. */
    public void setDividerSize(int dividerSize) {
        this.dividerSize = dividerSize;
    }

    /** The divider's colour; transparent by default. */
    public void setColor(int color) {
        paint.setColor(color);
    }

    /** Positions counted from the end that get no divider. */
    public void setExcludedFromEnd(List<Integer> excludedFromEnd) {
        // A copy is kept, so later changes to the caller's list have no effect here.
        this.excludedFromEnd = new ArrayList<>(excludedFromEnd);
    }

    /** Whether the item at position gets a divider. */
    private boolean hasDivider(View view, RecyclerView parent) {
        // A view with NO_POSITION, such as one being removed, never gets a divider.
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // Example: with 10 items, position 9 gives 10 - 1 - 9 = 0, so excluding 0 drops only the
        // last divider. The int is boxed, so contains matches the list's Integer entries.
        return position != RecyclerView.NO_POSITION && !excludedFromEnd.contains(count - 1 - position);
    }

    /** Leaves room for the divider after each item that has one. */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!hasDivider(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    /** Paints the dividers in their colour. */
    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // With a transparent colour the offsets still leave an empty strip; only the painting is
        // skipped.
        if (paint.getColor() == 0 || dividerSize == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            if (orientation == RecyclerView.VERTICAL) {
                // The rectangle covers exactly the strip that getItemOffsets left below the child.
                canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + dividerSize, paint);
            } else {
                canvas.drawRect(child.getRight(), child.getTop(), child.getRight() + dividerSize, child.getBottom(), paint);
            }
        }
    }
}
