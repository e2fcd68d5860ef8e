/*
 * Base ListView adapter that hands each row to a CommonViewHolder, which reuses recycled row
 * views, and lets a subclass fill the row in convert. The list is held by reference: setItems
 * swaps it and refreshes, and getCount needs it to be non-null.
 */
package com.valriro.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items;

    public  CommonAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.layoutId = layoutId;
    }

    protected int layoutId;

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are positions, so an id does not follow an item that moves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reuses the holder tagged on convertView when the list recycles a row, and otherwise
        // inflates layoutId anew.
        final CommonViewHolder holder = CommonViewHolder.get(context, convertView, parent, layoutId, position);

        convert(holder, getItem(position), position);
        return holder.getItemView();

    }

    public abstract void convert(CommonViewHolder holder, T item, int position);

}
