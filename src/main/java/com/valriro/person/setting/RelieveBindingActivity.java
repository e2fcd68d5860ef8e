/*
 * Lists the bound devices page by page, with DeviceListAdapter rendering each Device.
 * BaseListActivity calls requestPage, whose callback ends refreshing when the request starts,
 * passes results to setItems, and switches to the error state on failure. The page layout supplies
 * the empty and error states, and both of its retry buttons call showContentAndRefresh.
 */
package com.valriro.person.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valriro.business.SpacingItemDecoration;
import com.valriro.business.base.BaseListActivity;
import com.valriro.business.base.TitleBar;
import com.valriro.business.model.Device;
import com.valriro.business.model.DeviceList;
import com.valriro.business.net.api.ApiRequests;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.widget.PageLayout;
import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.library.model.BaseModel;
import com.valriro.person.R;
import com.valriro.person.adapter.DeviceListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The Device type argument ties the adapter and the items given to setItems to the same element
 * type.
 */
public class RelieveBindingActivity extends BaseListActivity<Device> {

    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, RelieveBindingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBar titleBar = getTitleBar();
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);
        titleBar.setTitleText(R.string.label_relieve_binding);
    }

    @Override
    public void requestPage(int pageNumber) {
        ApiRequests.getDeviceList(pageNumber, new ModelCallback<BaseModel<DeviceList>>() {

            @Override
            public void onStart() {
                super.onStart();
                // finishRefreshing is called when the request starts, not when it completes, so
                // the refreshing state ends before the response arrives.
                finishRefreshing();
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                super.onFailure(statusCode, errorMessage);
                showLoadError();
            }

            @Override
            public void onSuccess(BaseModel<DeviceList> value) {
                // With no payload, an empty DeviceList takes its place, so setItems receives that
                // object's list instead of the code reading a field of null.
                if (value.data == null) {
                    value.data = new DeviceList();
                }
                setItems(value.data.list);
            }
        });
    }

    @Override
    public BaseRecyclerAdapter<Device> createAdapter() {
        return new DeviceListAdapter(this);
    }

    @Override
    public com.valriro.business.widget.PageLayout createPageLayout() {
        return new PageLayout.Builder(getContext()).bind(getTargetView())
                .setEmptyImage(R.drawable.img_state_no_device)
                .setEmptyText(R.string.hint_no_binding_device)
                .setErrorText(R.string.hint_loading_failure)
                .setErrorRefreshText(R.string.refresh)
                .setErrorRefreshListener(new View.OnClickListener() {
                    // The error retry and the no-network retry share this same action, so both
                    // restart loading in the same way.
                    @Override
                    public void onClick(View view) {
                        showContentAndRefresh();
                    }
                })
                .setNetworkRefreshListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showContentAndRefresh();
                    }
                }).build();
    }

    @Override
    protected List<RecyclerView.ItemDecoration> createItemDecorations() {
        // The divider size is read in pixels from the dimension resource and passed as two of the
        // four SpacingItemDecoration arguments.
        int dp2px = getResources().getDimensionPixelSize(R.dimen.dividerSize);
        List<RecyclerView.ItemDecoration> mList = new ArrayList<>();
        mList.add(new SpacingItemDecoration(0, dp2px, 0, dp2px));
        return mList;
    }
}
