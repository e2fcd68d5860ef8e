/*
 * Reuses the basic data plan cell layout but binds nothing, so each item renders only what
 * item_grid_basic_data_plan itself defines; the item data is never read.
 */
package com.valriro.orders.adapter;

import android.content.Context;

import com.valriro.business.model.JCDataPlan;
import com.valriro.library.base.BaseListAdapter;
import com.valriro.library.base.LayoutHolder;
import com.valriro.orders.R;

import java.util.List;

public class EmptyBasicPlanAdapter extends BaseListAdapter<JCDataPlan> {

    public EmptyBasicPlanAdapter(Context context, List<JCDataPlan> data) {
        super(context, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_grid_basic_data_plan;
    }

    @Override
    public void bindView(LayoutHolder holder, int position, JCDataPlan item) {

    }

}
