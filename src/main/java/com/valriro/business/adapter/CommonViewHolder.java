/*
 * Holds one inflated row view for a ListView adapter, stored as that view's tag so a recycled view
 * leads back to its holder. get either inflates a new row or reuses the tagged holder and updates
 * its position. findView caches child lookups by id, and the set methods build on it.
 */
package com.valriro.business.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class CommonViewHolder  {
    private SparseArray<View> views;
    private View itemView;
    private int position;

    public CommonViewHolder(Context context, ViewGroup parent, int layoutId,
                            int position) {
        this.position = position;
        views = new SparseArray<View>();
        itemView = LayoutInflater.from(context).inflate(layoutId, parent,false);
        // The tag is how get finds this holder again when the row comes back as convertView.
        itemView.setTag(this);
    }

    public static CommonViewHolder get(Context context, View convertView,
                                       ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new CommonViewHolder(context, parent, layoutId, position);
        }
        // convertView must have been created here, or the cast fails.
        CommonViewHolder holder = (CommonViewHolder) convertView.getTag();
        holder.position = position;
        return holder;
    }

    /**
     * 获取item的实例view
     */
    public View getItemView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        // Checks the cache first, searches the view tree only on a miss and stores the result;
        // each call is logged. The cast to T is unchecked, so a wrong type fails with
        // ClassCastException where the caller assigns it.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        Log.d("debug","(T) view ="+view);
        return (T) view;
    }

    /**
     * 设置 CheckBox status
     *
     * @param viewId
     *            控件id
     * @param checked
     *            验证状态
     */

    public CommonViewHolder setChecked2(int viewId, Boolean checked) {
        CheckBox cb = findView(viewId);
        cb.setChecked(checked);
        // Returns this so calls can be chained.
        return this;
    }

    /**
     * 将{@link ImageView}设置显示图片
     * @param viewId 控件的viewId
     * @param resId 需要显示的图片的资源ID
     */
    public CommonViewHolder setImageResource2(int viewId, int resId) {
        ImageView view = findView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public CommonViewHolder setText2(int viewId, String text) {
        TextView view = findView(viewId);
        view.setText(text);
        return this;
    }
}
