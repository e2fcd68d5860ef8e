/*
 * Grid adapter for YHDataPlan bundles, each combining a video plan and a base plan. A cell shows
 * the flow, name, expiry and price of both parts, plus the bundle's name, price and
 * discount_amount. It keeps one selection across the list: tapping an unselected cell clears every
 * bundle's select flag, sets its own, rebinds the grid and passes the cell position to the
 * OnSelectChangedListener if one is set.
 */
package com.valriro.orders.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valriro.business.model.YHDataPlan;
import com.valriro.business.widget.MarkTextView;
import com.valriro.library.base.BaseListAdapter;
import com.valriro.library.base.LayoutHolder;
import com.valriro.orders.R;
import com.valriro.orders.listener.OnSelectChangedListener;

import java.util.List;

public class DiscountDataPlanAdapter extends BaseListAdapter<YHDataPlan> {

    private OnSelectChangedListener selectListener;

    public DiscountDataPlanAdapter(Context context, List<YHDataPlan> data) {
        super(context, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_grid_discount_data_plan;
    }

    @Override
    public void bindView(LayoutHolder holder, final int position, final YHDataPlan item) {

        TextView videoPlanFlow = (TextView) holder.findView(R.id.video_plan_flow);
        TextView videoPlanName = (TextView) holder.findView(R.id.video_plan_name);
        TextView videoPlanTime = (TextView) holder.findView(R.id.video_plan_time);
        MarkTextView videoPlanPrice = (MarkTextView) holder.findView(R.id.video_plan_price);
        TextView basePlanFlow = (TextView) holder.findView(R.id.base_plan_flow);
        TextView basePlanName = (TextView) holder.findView(R.id.base_plan_name);
        TextView basePlanTime = (TextView) holder.findView(R.id.base_plan_time);
        MarkTextView basePlanPrice = (MarkTextView) holder.findView(R.id.base_plan_price);
        TextView discountPlanName = (TextView) holder.findView(R.id.discount_plan_name);
        MarkTextView discountPlanPrice = (MarkTextView) holder.findView(R.id.discount_plan_price);
        MarkTextView discountPlanEconomize = (MarkTextView) holder.findView(R.id.discount_plan_economize);

        LinearLayout items = (LinearLayout) holder.findView(R.id.item_layout);

        // Fields prefixed plan_video_ feed the video section and plan_base_ the base section; the
        // bundle's own name and price go to the discount views.
        videoPlanFlow.setText(item.plan_video_flow);
        videoPlanName.setText(item.plan_video_name);
        videoPlanTime.setText(item.plan_video_expire_text);
        videoPlanPrice.setPrice(item.plan_video_price);
        basePlanFlow.setText(item.plan_base_flow);
        basePlanName.setText(item.plan_base_name);
        basePlanTime.setText(item.plan_base_expire_text);
        basePlanPrice.setPrice(item.plan_base_price);
        discountPlanName.setText(item.name);
        discountPlanPrice.setPrice(item.price);
        // discount_amount is shown as given in the economize view; it is not computed here from
        // the part prices.
        discountPlanEconomize.setPrice(item.discount_amount);

        // Highlight state is read from the data flag on each bind, which is why the click handler
        // changes flags and rebinds rather than touching views.
        items.setSelected(item.select);
        items.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A second tap on the selected bundle does nothing and does not notify the
                // listener.
                if (item.select) {
                    return;
                }

                List<YHDataPlan> plans = getData();
                for (YHDataPlan plan : plans) {
                    plan.select = false;
                }
                item.select = true;
                notifyDataSetChanged();

                if (item.select && selectListener != null) {
                    // position is the value captured when this cell was bound.
                    selectListener.onSelectChanged(position);
                }
            }
        });
    }

    public void setOnSelectChangedListener(OnSelectChangedListener listener) {
        this.selectListener = listener;
    }
}
