/*
 * Fills one statistics row from a Detail: its detail list supplies three strings for the left,
 * middle and right columns, and its optional color string tints all three. When the first string
 * is empty, a SlashView is shown in place of the left text.
 */
package com.valriro.business.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.valriro.business.R;
import com.valriro.business.model.YHDataPlan;
import com.valriro.business.widget.SlashView;
import com.valriro.library.base.BaseLayoutAdapter;
import com.valriro.library.base.LayoutHolder;

import java.util.List;

public class SalesStatisticsAdapter extends BaseLayoutAdapter<YHDataPlan.VideoExpire.Detail> {
    public SalesStatisticsAdapter(Context context, List<YHDataPlan.VideoExpire.Detail> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_list_statistics_sales;
    }

    @Override
    public void onBindView(LayoutHolder holder, int position, YHDataPlan.VideoExpire.Detail model) {
        TextView leftView = (TextView) holder.findView(R.id.left_view);
        TextView rightView = (TextView) holder.findView(R.id.right_view);
        TextView middleView = (TextView) holder.findView(R.id.middle_view);
        SlashView slashView = (SlashView) holder.findView(R.id.slashView);

        // detail must hold at least three entries; an empty entry 0 hides the left text and shows
        // the slash, and otherwise the text is set and the slash hidden.
        if (model.detail.get(0).equals("")) {
            leftView.setVisibility(View.GONE);
            slashView.setVisibility(View.VISIBLE);
        }else {
            leftView.setText(model.detail.get(0));
            slashView.setVisibility(View.GONE);
        }

        middleView.setText(model.detail.get(1));
        rightView.setText(model.detail.get(2));

        String color = model.color;
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse; with no
        // color, all three columns use the fixed opaque value 0xff333333.
        if (color != null) {
            leftView.setTextColor(Color.parseColor(color));
            middleView.setTextColor(Color.parseColor(model.color));
            rightView.setTextColor(Color.parseColor(model.color));
        }else {
            leftView.setTextColor(0xff333333);
            middleView.setTextColor(0xff333333);
            rightView.setTextColor(0xff333333);
        }
    }
}
