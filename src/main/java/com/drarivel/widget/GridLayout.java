/*
 * A ViewGroup that creates one child per adapter item, rebuilding them on every data change
 * through a DataSetObserver, and places them row by row in equal-width cells. onMeasure and
 * onLayout both use cellWidth and walk the same rows, so measured sizes and laid-out positions
 * agree. onDraw then fills the gaps between cells with the two spacing paints.
 */
package com.drarivel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A non-scrolling grid that lays out a ListAdapter's views in numColumns columns, with spacing
 * (and spacing colours) between rows and columns, and reports item taps.
 */
public class GridLayout extends ViewGroup {

    /** Told when a grid item is tapped. */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private int numColumns;
    private int columnWidth;
    private int horizontalSpace;
    private int verticalSpace;
    private boolean horizontalStartEndSpace;
    private boolean verticalStartEndSpace;
    private final Paint horizontalPaint = new Paint();
    private final Paint verticalPaint = new Paint();
    private ListAdapter adapter;
    private OnItemClickListener itemClickListener;

    /** Rebuilds the children whenever the adapter's data changes. */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }
    };

    public GridLayout(Context context) {
        this(context, null);
    }

    public GridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GridLayout);
        // There is always at least one column, so the divisions in cellWidth, onMeasure and
        // onLayout never divide by zero.
        numColumns = Math.max(1, ta.getInt(R.styleable.GridLayout_numColumns, 3));
        columnWidth = ta.getDimensionPixelSize(R.styleable.GridLayout_columnWidth, 0);
        horizontalSpace = ta.getDimensionPixelSize(R.styleable.GridLayout_horizontalSpace, 0);
        verticalSpace = ta.getDimensionPixelSize(R.styleable.GridLayout_verticalSpace, 0);
        horizontalStartEndSpace = ta.getBoolean(R.styleable.GridLayout_horizontalStartEndSpace, false);
        verticalStartEndSpace = ta.getBoolean(R.styleable.GridLayout_verticalStartEndSpace, false);
        horizontalPaint.setColor(ta.getColor(R.styleable.GridLayout_horizontalSpaceColor, 0));
        verticalPaint.setColor(ta.getColor(R.styleable.GridLayout_verticalSpaceColor, 0));
        ta.recycle();
        // ViewGroups skip onDraw by default; without this call the gap colours would never be
        // painted.
        setWillNotDraw(false);
    }

    /** Shows the adapter's items, following its later changes. */
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // The old adapter stops notifying this grid, so its later changes no longer rebuild
            // the grid.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        populate();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /** The gap between rows, in pixels. */
    public void setVerticalSpace(int verticalSpace) {
        this.verticalSpace = verticalSpace;
        requestLayout();
    }

    public void setNumColumns(int numColumns) {
        this.numColumns = Math.max(1, numColumns);
        requestLayout();
    }

    /** Replaces the children with fresh views from the adapter. */
    private void populate() {
        // Every call throws away all children and asks the adapter for new views, with no old view
        // offered for reuse; a null adapter leaves the grid empty.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // The index is copied into a final local so each tap listener reports its own
            // position.
            final int position = i;
            View child = adapter.getView(i, null, this);
            // A child that takes its own taps (the adapter set a listener) keeps them.
            if (!child.hasOnClickListeners()) {
                child.setOnClickListener(v -> {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                });
            }
            addView(child);
        }
    }

    /** Width of one column for the given total width. */
    private int cellWidth(int width) {
        if (columnWidth > 0) {
            return columnWidth;
        }
        // Example: width 1000, no padding, 3 columns, spacing 20 with outer space: gaps = (2 + 2)
        // * 20 = 80, cell = (1000 - 80) / 3 = 306. The remainder of the division stays unused at
        // the right, and a negative result is clamped to 0.
        int gaps = (numColumns - 1 + (horizontalStartEndSpace ? 2 : 0)) * horizontalSpace;
        return Math.max(0, (width - getPaddingLeft() - getPaddingRight() - gaps) / numColumns);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellWidth(width);
        int childSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        int height = getPaddingTop() + getPaddingBottom();
        // The row count is the ceiling of children over columns, e.g. 7 children in 3 columns give
        // (7 + 2) / 3 = 3 rows.
        int rows = (getChildCount() + numColumns - 1) / numColumns;
        for (int row = 0; row < rows; row++) {
            int rowHeight = 0;
            for (int col = 0; col < numColumns; col++) {
                int index = row * numColumns + col;
                if (index >= getChildCount()) {
                    break;
                }
                View child = getChildAt(index);
                // A height of the child's own (its layout's, when inflated into the grid) is kept.
                child.measure(childSpec, getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0,
                        child.getLayoutParams().height));
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            }
            height += rowHeight;
        }
        // Gaps sit only between rows, plus one above and one below with verticalStartEndSpace;
        // e.g. 3 rows give 2 gaps, or 4 with the outer ones. With no rows there are no gaps, so an
        // empty grid is just its padding tall.
        int gaps = rows == 0 ? 0 : (rows - 1 + (verticalStartEndSpace ? 2 : 0)) * verticalSpace;
        // The width is always the spec's size; the height goes through resolveSize, so an exact or
        // at-most limit from the parent can override the summed height.
        setMeasuredDimension(width, resolveSize(height + gaps, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellWidth(r - l);
        // Follows the same rows as onMeasure: each row starts at the left padding (plus the outer
        // gap), and the next row starts below this row's tallest child plus verticalSpace.
        int top = getPaddingTop() + (verticalStartEndSpace ? verticalSpace : 0);
        for (int index = 0; index < getChildCount(); index += numColumns) {
            int left = getPaddingLeft() + (horizontalStartEndSpace ? horizontalSpace : 0);
            int rowHeight = 0;
            for (int col = 0; col < numColumns && index + col < getChildCount(); col++) {
                View child = getChildAt(index + col);
                // Each child gets the full cell width and its own measured height, aligned to the
                // top of its row, so a shorter child leaves space below it.
                child.layout(left, top, left + cell, top + child.getMeasuredHeight());
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
                left += cell + horizontalSpace;
            }
            top += rowHeight + verticalSpace;
        }
    }

    /** Paints the gaps between cells in their spacing colours. */
    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The horizontal gap is painted to the right of every child except those in the last
            // column, from the child's top to its bottom.
            if (horizontalPaint.getColor() != 0 && i % numColumns != numColumns - 1) {
                canvas.drawRect(child.getRight(), child.getTop(), child.getRight() + horizontalSpace, child.getBottom(), horizontalPaint);
            }
            if (verticalPaint.getColor() != 0) {
                // The vertical gap under each child spans the child's width plus the horizontal
                // gap to its right, so the corners where gaps cross are filled too.
                canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight() + horizontalSpace, child.getBottom() + verticalSpace, verticalPaint);
            }
        }
    }
}
