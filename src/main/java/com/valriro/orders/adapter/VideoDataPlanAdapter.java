/*
 * Grid adapter for VideoDataPlan items with single selection. Each cell shows the plan's flow,
 * name, expiry and price, with tips in the warning view. Tapping an unselected cell clears all
 * select flags, marks that cell, rebinds the grid and reports the position to the
 * OnSelectChangedListener if one is set.
 */
package com.valriro.orders.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valriro.business.model.VideoDataPlan;
import com.valriro.business.widget.MarkTextView;
import com.valriro.library.base.BaseListAdapter;
import com.valriro.library.base.LayoutHolder;
import com.valriro.orders.R;
import com.valriro.orders.listener.OnSelectChangedListener;

import java.util.List;

public class VideoDataPlanAdapter extends BaseListAdapter<VideoDataPlan> {

    private OnSelectChangedListener selectListener;

    public VideoDataPlanAdapter(Context context, List<VideoDataPlan> data) {
        super(context, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_grid_video_data_plan;
    }

    @Override
    public void bindView(LayoutHolder holder, final int position, final VideoDataPlan item) {

        TextView videoPlanFlow = (TextView) holder.findView(R.id.video_plan_flow);
        TextView videoPlanName = (TextView) holder.findView(R.id.video_plan_name);
        TextView videoPlanTime = (TextView) holder.findView(R.id.video_plan_time);
        MarkTextView videoPlanPrice = (MarkTextView) holder.findView(R.id.video_plan_price);
        TextView videoPlanWarning = (TextView) holder.findView(R.id.video_plan_warring);
        LinearLayout items = (LinearLayout) holder.findView(R.id.item_layout);

        videoPlanFlow.setText(item.flow);
        videoPlanName.setText(item.name);
        videoPlanTime.setText(item.expire_text);
        videoPlanPrice.setPrice(item.price);
        videoPlanWarning.setText(item.tips);
        // The highlight follows the data flag; after a tap, exactly one plan in the data has
        // select set to true.
        items.setSelected(item.select);
        items.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Returning on an already selected plan avoids a rebind and a repeated listener
                // call.
                if (item.select) {
                    return;
                }

                List<VideoDataPlan> plans = getData();
                for (VideoDataPlan plan : plans) {
                    plan.select = false;
                }
                item.select = true;
                // The rebind is needed because the other cells' highlights change only when those
                // cells are bound again.
                notifyDataSetChanged();

                if (item.select && selectListener != null) {
                    selectListener.onSelectChanged(position);
                }
            }
        });
    }

    /**
     * Only one listener is held; a later call replaces it, and passing null turns reporting off.
     */
    public void setOnSelectChangedListener(OnSelectChangedListener listener) {
        this.selectListener = listener;
    }
}
