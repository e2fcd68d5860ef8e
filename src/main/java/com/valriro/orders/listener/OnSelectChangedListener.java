package com.valriro.orders.listener;

/**
 * 用户选择某一流量套餐
 */
public interface OnSelectChangedListener {
    /**
     *
     * @param position listViewPosition
     */
    void onSelectChanged(int position);
}
