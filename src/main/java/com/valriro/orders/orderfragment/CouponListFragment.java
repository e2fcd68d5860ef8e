/*
 * Shows a paged list of coupons for the status number given to newInstance, inside the paging
 * frame that BaseListFragment provides. The base class calls loadPage, which asks
 * OrderApi.receiveCoupon for that page and status. The reply either replaces the list, is handed
 * on to setData, or reaches setData as null. When status is 1, the fragment also keeps the count
 * from each reply and posts it as a CouponCountEvent, both after loading while visible and each
 * time the fragment becomes visible again.
 */
package com.valriro.orders.orderfragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valriro.business.SpacingItemDecoration;
import com.valriro.business.adapter.CouponAdapter;
import com.valriro.business.base.BaseListFragment;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.model.Coupon;
import com.valriro.business.net.api.OrderApi;
import com.valriro.business.widget.PageLayout;
import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.library.model.BaseModel;
import com.valriro.orders.R;
import com.valriro.orders.event.CouponCountEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CouponListFragment extends BaseListFragment<Coupon.ListBean> {

    /**
     * Bundle key written by newInstance and read in onActivityCreated; if the two keys differ,
     * status stays 0.
     */
    private static final String ARG_STATUS = "status";

    /**
     * Backing list given to CouponAdapter in createAdapter.
     */
    private List<Coupon.ListBean> coupons = new ArrayList<>();

    /**
     * Status number from the arguments; it stays 0 until onActivityCreated reads it, and it is
     * sent to the server as a decimal string.
     */
    private int status;

    /**
     * Last count from a status 1 reply; it is null until such a reply arrives, so onVisible can
     * post a null count.
     */
    private String couponCount;

    /**
     * The status goes into the arguments bundle so it survives re-creation of the fragment;
     * onActivityCreated reads it back.
     */
    public static CouponListFragment newInstance(int statusId) {
        CouponListFragment fragment = new CouponListFragment();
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
        // One pixel size from the divider dimension is used as spacing on all four sides of every
        // coupon item.
        int offset = getResources().getDimensionPixelSize(R.dimen.mediaDeviceListDivider);

        List<RecyclerView.ItemDecoration> itemDecorations = new ArrayList<>();
        itemDecorations.add(new SpacingItemDecoration(offset, offset, offset, offset));
        return itemDecorations;
    }

    @Override
    public PageLayout createPageLayout() {
        return new PageLayout.Builder(getActivity())
                .bind(getRecyclerView())
                .setEmptyImage(R.drawable.img_state_no_device)
                .setEmptyText(R.string.no_coupon)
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
    public BaseRecyclerAdapter<Coupon.ListBean> createAdapter() {
        CouponAdapter adapter = new CouponAdapter(getContext(), coupons);
        // Coupons in this list are shown without editing.
        adapter.setEditable(false);
        return adapter;
    }

    @Override
    public void loadPage(int page) {
        loadCoupons(page);
    }

    public void loadCoupons(final int page) {
        // pageSize comes from the base class, and the status is sent as text, so status 3 becomes
        // "3"; the other fixed arguments are the same for every page.
        OrderApi.receiveCoupon(page, pageSize, status + "", 1, null, null, new ModelCallback<BaseModel<Coupon>>() {
            @Override
            public void onStart() {
                super.onStart();
                // finishRefresh runs as soon as the request starts, not when it ends.
                finishRefresh();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                // Any failure switches to the load-failure state, whose retry button calls
                // showContentAndRefresh.
                showLoadFailure();
            }

            @Override
            public void onSuccess(BaseModel<Coupon> model) {

                // For status 1, the count is taken from any reply that has data, even one with an
                // empty list. It is broadcast now only if userVisible; otherwise onVisible
                // broadcasts it later.
                if (model != null && model.getData() != null) {
                    if (status == 1) {
                        couponCount = model.getData().getCount();
                        if(userVisible) {
                            EventBus.getDefault().post(new CouponCountEvent(couponCount, status));
                        }
                    }
                }

                if (model != null && (model.getData() != null && model.getData().getList().size() > 0)) {
                    // The first page replaces the list instead of adding to it: old rows are
                    // cleared and the adapter is told before the new list goes to setData.
                    // Example: if getFirstPageIndex() returns 1, loading page 1 drops the old
                    // rows, while loading page 2 keeps them.
                    if (page == getFirstPageIndex()) {
                        dataList.getData().clear();
                        adapter.notifyDataSetChanged();
                    }
                    setData(model.getData().getList());
                } else {
                    // A missing reply, missing data and an empty list all reach setData as null.
                    setData(null);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            status = arguments.getInt(ARG_STATUS);
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Each time the status 1 list becomes visible, the stored count is sent again, so a
        // subscriber sees the count of the list now on screen.
        if(status == 1){
            EventBus.getDefault().post(new CouponCountEvent(couponCount, status));
        }
    }
}
