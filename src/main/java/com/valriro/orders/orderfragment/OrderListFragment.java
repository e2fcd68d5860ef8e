/*
 * Shows a paged list of orders for the status number given to newInstance. The base class calls
 * loadPage, which fetches that page from OrderApi.getOrderList and passes the reply's list to
 * setData. The fragment stays registered on the default EventBus from onActivityCreated until
 * onDestroyView. Any OrderChangedEvent posted in that span reloads the list on the main thread.
 */
package com.valriro.orders.orderfragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valriro.business.SpacingItemDecoration;
import com.valriro.business.base.BaseListFragment;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.model.Order;
import com.valriro.business.model.OrderList;
import com.valriro.business.net.api.OrderApi;
import com.valriro.business.widget.PageLayout;
import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.library.model.BaseModel;
import com.valriro.orders.R;
import com.valriro.orders.adapter.OrderListAdapter;
import com.valriro.orders.event.OrderChangedEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderListFragment extends BaseListFragment<Order> {

    /**
     * Key for the status in the arguments bundle; newInstance writes it and onActivityCreated
     * reads it.
     */
    private static final String ARG_STATUS = "status";

    /**
     * Status sent with every page request; it stays 0 until onActivityCreated reads the arguments.
     */
    private int status;

    public static OrderListFragment newInstance(int statusId) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_STATUS, statusId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View getEmptyView() {
        return View.inflate(getActivity(), R.layout.footer_load_more_empty, null);
    }

    @Override
    protected List<RecyclerView.ItemDecoration> createItemDecorations() {
        // The divider dimension gives equal spacing on all four sides of every order item.
        int offset = getResources().getDimensionPixelSize(R.dimen.mediaDeviceListDivider);

        List<RecyclerView.ItemDecoration> itemDecorations = new ArrayList<>();
        itemDecorations.add(new SpacingItemDecoration(offset, offset, offset, offset));
        return itemDecorations;
    }

    @Override
    public PageLayout createPageLayout() {
        return new PageLayout.Builder(getActivity())
                .bind(getRecyclerView())
                .setEmptyImage(R.drawable.img_state_no_order)
                .setEmptyText(R.string.hint_no_order)
                .setErrorText(R.string.hint_loading_failure)
                .setErrorRefreshText(R.string.refresh)
                .setErrorRefreshListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showContentAndRefresh();
                    }
                })
                .setNetworkRefreshListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showContentAndRefresh();
                    }
                })
                .build();
    }

    @Override
    public BaseRecyclerAdapter<Order> createAdapter() {
        return new OrderListAdapter(getActivity());
    }

    @Override
    public void loadPage(int page) {
        // Each callback step drives the page layout: the start ends the refresh indicator, a
        // failure shows the error state, and a success hands the list on.
        OrderApi.getOrderList(status, page, new ModelCallback<BaseModel<OrderList>>() {
            @Override
            public void onStart() {
                super.onStart();
                finishRefresh();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                showLoadFailure();
            }

            @Override
            public void onSuccess(BaseModel<OrderList> model) {
                // A reply without data is given a new OrderList, so setData is still called with
                // that object's list instead of the field access failing.
                if(model.data == null) model.data = new OrderList();
                setData(model.data.list);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration here is paired with unregistering in onDestroyView. EventBus throws if the
        // same subscriber registers twice, and a missed unregister leaves the bus holding a
        // fragment whose view is gone.
        EventBus.getDefault().register(this);

        Bundle arguments = getArguments();
        if (arguments != null) {
            status = arguments.getInt(ARG_STATUS);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread whatever thread posted the event, because the reload touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOrderChanged(OrderChangedEvent event) {
        showContentAndRefresh();
    }
}
