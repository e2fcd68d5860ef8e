/*
 * Receives the clicked view, the item bound to it and that item's position.
 */
package com.valriro.plaza.listener;

import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClick(View view, T data, int position);
}
