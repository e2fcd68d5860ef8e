package com.valriro.business.adapter;

/**
 * 用来提供给ViewHolder调用去更新数据
 */
public interface ItemUpdater<T> {

    /**
     * 替换item
     */
    void replaceItem(T item, BaseRecyclerAdapter.RecyclerViewHolder<T> holder);
}
