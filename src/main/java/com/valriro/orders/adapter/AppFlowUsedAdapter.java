/*
 * List adapter that fills each item_list_app_flow_used row with one app's flow statistics: the
 * name description goes into app_name and the used flow text into used_desc, both taken straight
 * from the item with no formatting.
 */
package com.valriro.orders.adapter;

import android.content.Context;
import android.widget.TextView;

import com.valriro.business.model.FlowInfo;
import com.valriro.library.base.BaseListAdapter;
import com.valriro.library.base.LayoutHolder;
import com.valriro.orders.R;

import java.util.List;

public class AppFlowUsedAdapter extends BaseListAdapter<FlowInfo.FlowInfoBean.AppFlowStatistics> {

    public AppFlowUsedAdapter(Context context, List<FlowInfo.FlowInfoBean.AppFlowStatistics> data) {
        super(context, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_list_app_flow_used;
    }

    @Override
    public void bindView(LayoutHolder holder, int position, FlowInfo.FlowInfoBean.AppFlowStatistics item) {

        TextView appName = (TextView) holder.findView(R.id.app_name);
        TextView usedDesc = (TextView) holder.findView(R.id.used_desc);


        appName.setText(item.getNameDesc());
        usedDesc.setText(item.getUseFlow());
    }
}
