/*
 * Builds a linear row or column of child views from a BaseAdapter. setAdapter registers a
 * DataSetObserver and rebuilds at once, and each later onChanged from the adapter removes every
 * child and creates a fresh view per item through getView, passing no recycled view. A click on an
 * item view is forwarded to the OnItemClickListener with that item's index. The observer is
 * unregistered on detach and registered again on the next attach.
 */
package com.valriro.business.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;

/**
 * 描述：支持setAdapter的LinearLayout
 */
public class DynamicLayout extends ILinearLayout {
    /**
     * Null after a detach and until the next attach; the attach and detach hooks check it so the
     * observer is never registered twice.
     */
    private AdapterDataObserver mDataSetObserver;
    private BaseAdapter mAdapter;
    /**
     * Read only while rebuilding, so a change affects the item views created at the next rebuild.
     */
    private boolean isClickable = true;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public DynamicLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DynamicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicLayout(Context context) {
        super(context);
    }

    /**
     * Only onChanged is handled, so notifyDataSetChanged rebuilds the children while an
     * invalidation leaves them as they are.
     */
    class AdapterDataObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            super.onChanged();
            notifyDataChanged();
        }
    }

    /**
     * 处理视图
     */
    private void notifyDataChanged() {
        removeAllViews();
        for (int i = 0, count = mAdapter.getCount(); i < count; i++) {
            // Copied into a final local so each listener reports the index its view was built for;
            // for example, the third item always reports 2.
            final int position = i;
            View v = mAdapter.getView(position, null, this);
            if (isClickable) {
                // The listener field is read at click time, so a listener set after the rebuild
                // still receives clicks.
                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(v, position);
                        }
                    }
                });
            }
            addView(v);
        }
        requestLayoutIfNecessary();
    }

    /**
     * 刷新布局
     */
    private void requestLayoutIfNecessary() {
        // With an empty adapter no children remain, and no extra layout or redraw is requested
        // here.
        if (getChildCount() > 0) {
            requestLayout();
            invalidate();
        }
    }

    public BaseAdapter getAdapter() {
        return mAdapter;
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers only when an adapter exists and no observer is active, so a view attached
        // after setAdapter keeps its single registration.
        if ((mAdapter != null) && (mDataSetObserver == null)) {
            mDataSetObserver = new AdapterDataObserver();
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if ((mAdapter != null) && (mDataSetObserver != null)) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
            mDataSetObserver = null;
        }
    }

    /**
     * 设置适配器
     *
     * @param adapter 适配器
     */
    public void setAdapter(BaseAdapter adapter) {
        // The adapter must not be null, because the observer is registered on it right away, even
        // before the view is attached.
        if ((mAdapter != null) && (mDataSetObserver != null)) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        mDataSetObserver = new AdapterDataObserver();
        mAdapter.registerDataSetObserver(mDataSetObserver);
        notifyDataChanged();
    }

    /**
     * Stores the flag only and does not call the View implementation, so it decides whether item
     * views get click listeners at the next rebuild, not whether this view itself is clickable.
     */
    @Override
    public void setClickable(boolean clickable) {
        isClickable = clickable;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
