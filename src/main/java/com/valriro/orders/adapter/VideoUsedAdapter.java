/*
 * List adapter showing how much of each video data plan has been used. It shows the name, expiry,
 * and used, total and remaining flow as text, plus a progress bar filled by the used fraction.
 * Plans with status 0 get separate styling: grey used and remaining text, a visible status icon
 * and their own progress drawable.
 */
package com.valriro.orders.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valriro.business.model.FlowInfo;
import com.valriro.library.base.BaseListAdapter;
import com.valriro.library.base.LayoutHolder;
import com.valriro.orders.R;

import java.util.List;

public class VideoUsedAdapter extends BaseListAdapter<FlowInfo.FlowInfoBean.BaseBean.InfoBean> {

    public VideoUsedAdapter(Context context, List<FlowInfo.FlowInfoBean.BaseBean.InfoBean> data) {
        super(context, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_list_app_video_used;
    }

    @Override
    public void bindView(LayoutHolder holder, int position, FlowInfo.FlowInfoBean.BaseBean.InfoBean item) {

        TextView tv_data_plan_name = (TextView) holder.findView(R.id.tv_data_plan_name);
        TextView tv_data_plan_time = (TextView) holder.findView(R.id.tv_data_plan_time);
        TextView tv_data_used = (TextView) holder.findView(R.id.tv_data_used);
        TextView tv_data_total = (TextView) holder.findView(R.id.tv_data_total);
        TextView tv_data_plan_remain = (TextView) holder.findView(R.id.tv_data_plan_remain);
        ProgressBar progress_bar = (ProgressBar) holder.findView(R.id.progress_bar);
        ImageView iv_flow_status = (ImageView) holder.findView(R.id.iv_flow_status);

        //套餐是否失效
        if (item.getStatus() == 0) {
            progress_bar.setProgress(0);
            tv_data_used.setTextColor(0xFF999999);
            tv_data_plan_remain.setTextColor(0xFF999999);
            iv_flow_status.setVisibility(View.VISIBLE);

            // Each branch sets its own progress drawable, so a reused row does not keep the other
            // state's bar.
            progress_bar.setProgressDrawable(getContext().getDrawable(R.drawable.shape_video_flow_used_progress_bar_lose_efficacy));
        } else {
            // Any non-zero status hides the status icon.
            iv_flow_status.setVisibility(View.GONE);
            progress_bar.setProgressDrawable(getContext().getDrawable(R.drawable.shape_video_flow_used_progress_bar));
        }


        tv_data_plan_name.setText(item.getName());
        tv_data_plan_remain.setText(item.getSurplusFlow());
        tv_data_plan_time.setText(item.getExpireDesc());
        tv_data_used.setText(item.getUseFlow());
        tv_data_total.setText(item.getTotalFlow());
        // The bar's max times the used fraction is cast to int, which truncates: with max 100 and
        // 0.357 the progress is 35.
        progress_bar.setProgress((int) (progress_bar.getMax() * item.getUseFlowPercent()));

    }
}
