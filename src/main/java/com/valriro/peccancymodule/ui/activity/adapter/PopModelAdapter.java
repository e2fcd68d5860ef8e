/*
 * Binds a brand's models to item_selection_model_pop rows, each showing the model name; the
 * listener goes to BaseRecyclerAdapter unchanged.
 */
package com.valriro.peccancymodule.ui.activity.adapter;

import android.view.View;
import android.widget.TextView;

import com.valriro.business.adapter.BaseRecyclerAdapter;
import com.valriro.business.model.SelectionModel;
import com.valriro.peccancymodule.R;

import java.util.List;

/**
 * The models of one brand, listed in the side drawer by name.
 */
public class PopModelAdapter<T extends SelectionModel.ListBean.SubsBean> extends BaseRecyclerAdapter<T> {

    public PopModelAdapter(List<T> data, OnItemEventListener<T> listener) {
        super(data, listener);
    }

    @Override
    protected RecyclerViewHolder<T> createViewHolder(View itemView) {
        // Each holder looks up its name view on every bind and ignores the list and position.
        return new RecyclerViewHolder<T>(itemView) {
            @Override
            protected void onBind(T model, List<T> list, int position) {
                ((TextView) itemView.findViewById(R.id.tv_car_pop_name)).setText(model.getName());
            }
        };
    }

    @Override
    protected int getItemLayoutId() {
        // This layout must contain tv_car_pop_name, which onBind looks up.
        return R.layout.item_selection_model_pop;
    }
}
