/*
 * Binds cities to item_peccancy_letter_row rows. For each row it decides whether the letter header
 * shows by comparing the city's head with the head of the previous row in the bound list.
 */
package com.valriro.peccancymodule.ui.activity.adapter;

import android.view.View;
import android.widget.TextView;

import com.valriro.business.adapter.BaseRecyclerAdapter;
import com.valriro.business.model.HotAndCity;
import com.valriro.peccancymodule.R;

import java.util.List;

/**
 * The cities grouped by letter: each row shows its city, and the first city of a letter shows the
 * letter above it.
 */
public class CityListAdapter<T extends HotAndCity.ListBean.SubListBean> extends BaseRecyclerAdapter<T> {

    public CityListAdapter(List<T> data, OnItemEventListener<T> listener) {
        super(data, listener);
    }

    @Override
    protected RecyclerViewHolder<T> createViewHolder(View itemView) {
        return new RecyclerViewHolder<T>(itemView) {
            @Override
            protected void onBind(T city, List<T> list, int position) {
                TextView letter = itemView.findViewById(R.id.tv_letter);
                letter.setText(city.getHead());
                // Example: heads A, A, B give headers at positions 0 and 2 only. The list must be
                // ordered so that each letter forms one run; otherwise a letter's header shows
                // again.
                boolean first = position == 0 || !String.valueOf(city.getHead()).equals(list.get(position - 1).getHead());
                // Set both ways on every bind, because recycled rows keep their last visibility.
                letter.setVisibility(first ? View.VISIBLE : View.GONE);
                ((TextView) itemView.findViewById(R.id.tv_name)).setText(city.getCityName());
            }
        };
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_peccancy_letter_row;
    }
}
