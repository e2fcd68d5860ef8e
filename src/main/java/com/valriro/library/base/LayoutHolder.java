/*
 * Inflates a layout and stores itself as the root view's tag, so adapters that recycle convertView
 * can recover the same id-keyed view cache. getOrCreate inflates only when convertView is null;
 * otherwise it reads the holder back from the tag.
 */
package com.valriro.library.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

/**
 *
 * @Description BaseViewHolder 需要在onCreateViewHolder中 new 出一个对象，并返回。 而使用了  LayoutHolder ViewHolder 就只需要new 出一个LayoutHolder返回就行
 */

public class LayoutHolder {
    private View itemView;
    private SparseArray<View> views = new SparseArray<>();

    public LayoutHolder(Context context, int layoutId) {
        itemView = LayoutInflater.from(context).inflate(layoutId, null);
        itemView.setTag(this);
    }

    /**
     * A recycled convertView must be one returned by getItemView, or the cast of its tag fails.
     */
    public static LayoutHolder getOrCreate(Context context, View convertView, int layoutId) {
        if (convertView == null) {
            return new LayoutHolder(context, layoutId);
        }
        return (LayoutHolder) convertView.getTag();
    }

    public <T extends View> T findView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public View getItemView() {
        return itemView;
    }
}
