/*
 * Forces subclasses to bind rows by making onBindView abstract. bindView hands each row straight
 * to it instead of through the convert and bindItem chain.
 */
package com.valriro.library.base;

import android.content.Context;

import java.util.List;

/**
 * A BaseListAdapter whose rows are bound by onBindView.
 */
public abstract class BaseLayoutAdapter<T> extends BaseListAdapter<T> {

    public BaseLayoutAdapter(Context context, List<T> data) {
        super(context, data);
    }

    /** Binds one item to its row. */
    public abstract void onBindView(LayoutHolder holder, int position, T item);

    @Override
    public void bindView(LayoutHolder holder, int position, T item) {
        // Overriding bindView skips the parent's convert and bindItem, so overriding those here
        // has no effect.
        onBindView(holder, position, item);
    }
}
