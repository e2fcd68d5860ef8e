/*
 * Wraps another adapter with extra rows: positions run from the headers, through the wrapped
 * adapter's items, to the footers. Each header or footer view is stored under its own view-type
 * key. getItemViewType returns that key for a header or footer position, and onCreateViewHolder
 * uses the key to hand back the stored view. All other view types, and all binding, go to the
 * wrapped adapter. Every change the wrapped adapter reports becomes a full refresh here.
 */
package com.valriro.library.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps an adapter with header rows above and footer rows below its items. Each header and footer
 * is kept under a view-type key; the caller may choose the key (putHeader/putFooter) to remove or
 * replace that row later.
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** First key given to added headers; added footers start at FOOTER_KEY_BASE. */
    private static final int HEADER_KEY_BASE = 100000;
    /**
     * Footer keys start above all added header keys, so the two ranges don't meet for fewer than
     * 100000 headers. The wrapped adapter's view types must stay outside both ranges.
     */
    private static final int FOOTER_KEY_BASE = 200000;

    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter inner;
    /**
     * SparseArrayCompat keeps keys sorted, so headers and footers appear in key order, not in the
     * order they were put.
     */
    private final SparseArrayCompat<View> headers = new SparseArrayCompat<>();
    private final SparseArrayCompat<View> footers = new SparseArrayCompat<>();

    @SuppressWarnings("rawtypes")
    public HeaderFooterAdapter(RecyclerView.Adapter inner) {
        this.inner = inner;
        // Changes the wrapped adapter reports show through this one.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Every inner change becomes a full refresh, because inner positions are offset by
                // the number of headers.
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    /** Adds a header below the existing ones. */
    public void addHeader(View view) {
        // A view stands in the list once: adding a header it already holds changes nothing.
        if (headers.indexOfValue(view) < 0) {
            // Keys follow the count: the first header gets 100000, the second 100001.
            headers.put(HEADER_KEY_BASE + headers.size(), view);
        }
    }

    /** Puts a header under the given key, replacing the one there. */
    public void putHeader(int key, View view) {
        headers.put(key, view);
    }

    /** Adds a footer below the existing ones. */
    public void addFooter(View view) {
        // One above the largest key, as keyAt on the last index is the largest; e.g. footers at
        // 200000 and 200005 give 200006.
        int key = footers.size() == 0 ? FOOTER_KEY_BASE
                : Math.max(FOOTER_KEY_BASE, footers.keyAt(footers.size() - 1) + 1);
        footers.put(key, view);
    }

    /** Puts a footer under the given key, replacing the one there. */
    public void putFooter(int key, View view) {
        footers.put(key, view);
    }

    /** Removes the footer under the given key, if any. */
    public void removeFooter(int key) {
        footers.remove(key);
    }

    /** True when the wrapped adapter has no rows (headers and footers aside). */
    public boolean isEmpty() {
        return inner.getItemCount() == 0;
    }

    @Override
    public int getItemCount() {
        // For example, 2 headers, 5 items and 1 footer give 8 rows.
        return headers.size() + inner.getItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            // Positions 0..headers−1 get that header's key as their view type.
            return headers.keyAt(position);
        }
        int itemPosition = position - headers.size();
        if (itemPosition < inner.getItemCount()) {
            return inner.getItemViewType(itemPosition);
        }
        // With 2 headers and 5 items, position 7 gives item position 5 and footer index 0.
        return footers.keyAt(itemPosition - inner.getItemCount());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The footer lookup runs as the fallback; a key found in neither gives null and goes to
        // the wrapped adapter.
        View fixed = headers.get(viewType, footers.get(viewType));
        if (fixed != null) {
            // A view can have only one parent, and RecyclerView will add this one, so it is first
            // detached from where it was.
            if (fixed.getParent() instanceof ViewGroup) {
                ((ViewGroup) fixed.getParent()).removeView(fixed);
            }
            // An anonymous holder, since ViewHolder is abstract and the fixed view needs nothing
            // more.
            return new RecyclerView.ViewHolder(fixed) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int itemPosition = position - headers.size();
        // Header and footer rows are not bound; their views are shown as they were added.
        if (itemPosition >= 0 && itemPosition < inner.getItemCount()) {
            inner.onBindViewHolder(holder, itemPosition);
        }
    }
}
