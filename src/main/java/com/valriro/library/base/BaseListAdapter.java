package com.valriro.library.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView/GridView adapter over a list: each row inflates getLayoutId() into a LayoutHolder and is
 * bound by bindView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    private final Context context;
    private final List<T> data;

    public BaseListAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data != null ? data : new ArrayList<T>();
    }

    /** The row layout. */
    public abstract int getLayoutId();

    /** Binds one item to its row; subclasses override this or one of its other names below. */
    public void bindView(LayoutHolder holder, int position, T item) {
        convert(holder, position, item);
    }

    /** Another name of bindView. */
    public void convert(LayoutHolder holder, int position, T item) {
        bindItem(holder, position, item);
    }

    /** Another name of bindView. */
    public void bindItem(LayoutHolder holder, int position, T item) {
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutHolder holder = LayoutHolder.getOrCreate(context, convertView, getLayoutId());
        bindView(holder, position, getItem(position));
        return holder.getItemView();
    }

    /** The context the rows are inflated with. */
    public Context getContext() {
        return context;
    }

    /** Another name of getContext. */
    public Context getContext2() {
        return context;
    }

    /** The list shown. */
    public List<T> getData() {
        return data;
    }
}
