/*
 * RecyclerView adapter over a list. onCreateViewHolder inflates getLayoutId() into a
 * BaseViewHolder. onBindViewHolder calls convert, which passes down through bindItem and bindData
 * to bindView, so a subclass overrides any one of these. Note the argument order (holder, item,
 * position), unlike the list adapter's (holder, position, item).
 */
package com.valriro.library.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list: each row inflates getLayoutId() and is bound by convert.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private final Context context;
    /**
     * Either the caller's list, shared with it, or an empty list when none or null was given.
     */
    private final List<T> data;

    public BaseRecyclerAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public BaseRecyclerAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data != null ? data : new ArrayList<T>();
    }

    /** The row layout. */
    public abstract int getLayoutId();

    /** Binds one item to its row; subclasses override this or one of its other names below. */
    public void convert(BaseViewHolder holder, T item, int position) {
        bindItem(holder, item, position);
    }

    /** Another name of convert. */
    public void bindItem(BaseViewHolder holder, T item, int position) {
        bindData(holder, item, position);
    }

    /** Another name of convert. */
    public void bindData(BaseViewHolder holder, T item, int position) {
        bindView(holder, item, position);
    }

    /** Another name of convert. */
    public void bindView(BaseViewHolder holder, T item, int position) {
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the row the RecyclerView's layout
        // params.
        return new BaseViewHolder(LayoutInflater.from(context).inflate(getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Items are looked up by their adapter position.
        convert(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /** The context the rows are inflated with. */
    public Context getContext() {
        return context;
    }

    /** Another name of getContext. */
    public Context getContext3() {
        return context;
    }

    /** The list shown; changes to it show after a notify call. */
    public List<T> getData() {
        return data;
    }

    /** The item at a position. */
    public T getItem(int position) {
        return data.get(position);
    }

    /** Replaces the items. */
    public void setData(List<T> items) {
        // Changes the list in place without notifying the RecyclerView.
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
    }

    /** Appends items. */
    public void addAll(List<T> items) {
        // Appends without notifying; null adds nothing.
        if (items != null) {
            data.addAll(items);
        }
    }

    /** Removes the item at position and tells the list. */
    public void removeAt(int position) {
        // A position outside 0..size−1 throws IndexOutOfBoundsException before any notification.
        data.remove(position);
        // Only the removed row is announced, so the rows after it animate up by one.
        notifyItemRemoved(position);
    }
}
