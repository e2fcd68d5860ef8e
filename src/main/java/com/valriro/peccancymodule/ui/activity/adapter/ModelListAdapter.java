/*
 * Binds car brands to item_peccancy_letter_row rows and shows the letter header only where a
 * brand's head differs from the head of the row above it.
 */
package com.valriro.peccancymodule.ui.activity.adapter;

import android.view.View;
import android.widget.TextView;

import com.valriro.business.adapter.BaseRecyclerAdapter;
import com.valriro.business.model.SelectionModel;
import com.valriro.peccancymodule.R;

import java.util.List;

/**
 * The car brands grouped by letter: each row shows its brand, and the first brand of a letter
 * shows the letter above it.
 */
public class ModelListAdapter<T extends SelectionModel.ListBean> extends BaseRecyclerAdapter<T> {

    public ModelListAdapter(List<T> data, OnItemEventListener<T> listener) {
        super(data, listener);
    }

    @Override
    protected RecyclerViewHolder<T> createViewHolder(View itemView) {
        return new RecyclerViewHolder<T>(itemView) {
            @Override
            protected void onBind(T brand, List<T> list, int position) {
                TextView letter = itemView.findViewById(R.id.tv_letter);
                letter.setText(brand.getHead());
                // Example: heads B, B, C show headers at positions 0 and 2. Brands of one letter
                // must sit together, since a split run repeats the header.
                boolean first = position == 0 || !String.valueOf(brand.getHead()).equals(list.get(position - 1).getHead());
                // Hiding must be set explicitly, because a reused row may still show a header from
                // its previous position.
                letter.setVisibility(first ? View.VISIBLE : View.GONE);
                ((TextView) itemView.findViewById(R.id.tv_name)).setText(brand.getName());
            }
        };
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_peccancy_letter_row;
    }
}
