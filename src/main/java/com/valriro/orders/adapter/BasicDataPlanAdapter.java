/*
 * Grid adapter for JCDataPlan items that keeps a single selection across the list. Each cell shows
 * the plan's name, expiry text, price and tips. Tapping an unselected cell clears every plan's
 * select flag, sets its own, rebinds the grid and reports the position to the registered
 * OnSelectChangedListener.
 */
package com.valriro.orders.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valriro.business.model.JCDataPlan;
import com.valriro.business.widget.LabelFrameLayout;
import com.valriro.business.widget.MarkTextView;
import com.valriro.library.base.BaseListAdapter;
import com.valriro.library.base.LayoutHolder;
import com.valriro.orders.R;
import com.valriro.orders.listener.OnSelectChangedListener;

import java.util.List;

public class BasicDataPlanAdapter extends BaseListAdapter<JCDataPlan> {

    private OnSelectChangedListener selectListener;

    public BasicDataPlanAdapter(Context context, List<JCDataPlan> data) {
        super(context, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_grid_basic_data_plan;
    }

    @Override
    public void bindView(LayoutHolder holder, final int position, final JCDataPlan item) {
        TextView basePlanName = (TextView) holder.findView(R.id.base_plan_name);
        TextView basePlanTime = (TextView) holder.findView(R.id.base_plan_time);
        MarkTextView basePlanPrice = (MarkTextView) holder.findView(R.id.base_plan_price);
        TextView basePlanDesc = (TextView) holder.findView(R.id.base_plan_desc);
        LinearLayout items = (LinearLayout) holder.findView(R.id.item_layout);
        LabelFrameLayout labelFrameLayout = (LabelFrameLayout) holder.findView(R.id.labelFrameLayout);

        // Only a plan with unlimited_flow 0 gets month_flow as its label text; for any other value
        // the label is not touched here.
        if (item.unlimited_flow == 0) {
            labelFrameLayout.setLabelText(item.month_flow);
        }

        basePlanName.setText(item.name);
        basePlanTime.setText(item.expire_text);
        basePlanPrice.setPrice(item.price);
        basePlanDesc.setText(item.tips);
        // The highlight comes from the item's select flag, so it follows the data on every rebind.
        items.setSelected(item.select);
        items.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the already selected cell returns early, so the listener hears only real
                // changes.
                if (item.select) {
                    return;
                }

                List<JCDataPlan> plans = getData();
                for (JCDataPlan plan : plans) {
                    plan.select = false;
                }
                item.select = true;
                // Rebinding all cells is what updates every highlight, since each bind reads the
                // flags just changed.
                notifyDataSetChanged();

                if (item.select && selectListener != null) {
                    selectListener.onSelectChanged(position);
                }
            }
        });
    }

    public void setOnSelectChangedListener(OnSelectChangedListener listener) {
        this.selectListener = listener;
    }

}
