/*
 * RecyclerView holder that caches child views by id in a SparseArray, so repeated findView calls
 * for the same id cost one findViewById.
 */
package com.valriro.library.base;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 *
 * @Description 一般的一个ViewHolder可以不用这个，里面有一个 SparseArray，可以用来减少ViewHolder findViewById的次数
 */

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * The cast to T is unchecked; asking for the wrong view type surfaces as a ClassCastException
     * where the caller assigns the result.
     */
    public <T extends View> T findView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }
}
