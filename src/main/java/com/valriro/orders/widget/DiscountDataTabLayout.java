/*
 * Shows one tab of discount data plans as a single-column grid inside a tab control. The plan list
 * is stored by setYHDataPlanList and bound to the grid only when getContentView runs; each plan's
 * select flag holds the selection, and the adapter redraws it. The list must be set before
 * getContentView, getTitle or resetSelectStatus, which read it without a null check.
 */
package com.valriro.orders.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarivel.widget.GridLayout;
import com.valriro.business.model.YHDataPlan;
import com.valriro.business.model.YHDataPlanList;
import com.valriro.business.widget.TabControlLayout;
import com.valriro.library.utils.CollectionUtils;
import com.valriro.orders.R;
import com.valriro.orders.adapter.DiscountDataPlanAdapter;
import com.valriro.orders.listener.OnSelectChangedListener;

import java.util.ArrayList;

/**
 * 优惠流量套餐
 */
public class DiscountDataTabLayout extends FrameLayout implements TabControlLayout.TabSpec {

    private GridLayout mGridLayout;
    private DiscountDataPlanAdapter mListAdapter;
    private YHDataPlanList mYHDataPlanList;

    public DiscountDataTabLayout(@NonNull Context context) {
        this(context, null);
    }

    public DiscountDataTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscountDataTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_topup_data_plan, this);
        mGridLayout = findViewById(R.id.grid_layout);
        // One column, so each plan takes a full row.
        mGridLayout.setNumColumns(1);
        // Starts with an empty list, so clearSelectedStatus and listener setup work before any
        // plans are bound.
        mListAdapter = new DiscountDataPlanAdapter(getContext(), new ArrayList<YHDataPlan>());
    }


    @Override
    public void clearSelectedStatus() {
        // Unselects every plan the adapter holds; with no plans, there is nothing to redraw.
        if (!CollectionUtils.isEmpty(mListAdapter.getData())) {
            for (int i = 0; i < mListAdapter.getData().size(); i++) {
                mListAdapter.getItem(i).select = false;
            }
            mListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View getContentView() {
        // Rebinds the stored list on every call and returns this layout as the tab's content.
        mListAdapter.setData2(mYHDataPlanList.list);
        mGridLayout.setAdapter(mListAdapter);
        return this;
    }

    @Override
    public String getTitle() {
        return mYHDataPlanList.getName();
    }

    @Override
    public void hide() {
        setVisibility(View.GONE);
    }

    @Override
    public void resetSelectStatus() {
        // select first by default.
        final int size = mYHDataPlanList.list.size();
        // Selects the first plan and clears the rest; with an empty list, it only redraws. With
        // two plans, only the first ends with select set to true.
        if (size > 0) {
            mYHDataPlanList.list.get(0).select = true;
            for (int i = 1; i < size; ++i) {
                mYHDataPlanList.list.get(i).select = false;
            }
        }
        mListAdapter.notifyDataSetChanged();
    }

    public void setOnSelectChangedListener(OnSelectChangedListener listener) {
        // Selection changes are reported by the adapter, so the listener is passed straight to it.
        mListAdapter.setOnSelectChangedListener(listener);
    }

    public void setYHDataPlanList(YHDataPlanList yhDataPlanList) {
        mYHDataPlanList = yhDataPlanList;
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }
}
