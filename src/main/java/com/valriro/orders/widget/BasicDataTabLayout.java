/*
 * Shows one tab of data plans in a grid, together with a horizontal strip of coupons loaded page
 * by page. The plan list comes from setJCDataPlanList and is bound to the grid only when
 * getContentView is called; each plan's select flag holds the selection, and the adapter redraws
 * it. Coupon loading starts in the constructor: requestCoupon fetches page pageNum, the first page
 * builds an adapter over the reply's own list, later pages are appended to that same list, and
 * refreshCoupon starts again from page 1.
 */
package com.valriro.orders.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarivel.widget.GridLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.valriro.business.OrientedDividerDecoration;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.model.Coupon;
import com.valriro.business.model.JCDataPlan;
import com.valriro.business.model.JCDataPlanList;
import com.valriro.business.net.api.OrderApi;
import com.valriro.business.widget.MarkTextView;
import com.valriro.business.widget.TabControlLayout;
import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.library.base.BaseViewHolder;
import com.valriro.library.model.BaseModel;
import com.valriro.library.utils.CollectionUtils;
import com.valriro.library.utils.ToastUtils;
import com.valriro.orders.R;
import com.valriro.orders.adapter.BasicDataPlanAdapter;
import com.valriro.orders.listener.OnSelectChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础流量套餐
 */
public class BasicDataTabLayout extends FrameLayout implements TabControlLayout.TabSpec {

    private GridLayout mGridLayout;
    /**
     * Created empty in the constructor, so selection calls and listener setup work before any
     * plans are bound.
     */
    private BasicDataPlanAdapter mListAdapter;
    /**
     * Must be set through setJCDataPlanList before getContentView, getTitle or resetSelectStatus,
     * which all read it without a null check.
     */
    private JCDataPlanList mJCDataPlanList;
    private RelativeLayout rl_coupon;
    private RecyclerView mRvCoupon;
    private CouponAdapter couponAdapter;
    /**
     * Used only for loading more coupons; pull-to-refresh is turned off in initCouponView.
     */
    private RefreshLayout refreshLayout;

    /**
     * Next coupon page to request; it starts at 1 and goes up by one after each page that has
     * items.
     */
    private int pageNum = 1;
    /**
     * The list object from the first page's reply, shared with couponAdapter; later pages are
     * added into it, and it stays null until a first page is answered.
     */
    private List<Coupon.ListBean> couponLists;

    public BasicDataTabLayout(@NonNull Context context) {
        this(context, null);
    }

    public BasicDataTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasicDataTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_topup_data_plan, this);
        mGridLayout = findViewById(R.id.grid_layout);
        mRvCoupon = findViewById(R.id.rv_coupon);
        mListAdapter = new BasicDataPlanAdapter(getContext(), new ArrayList<JCDataPlan>());

        // The first coupon request is sent from here, so building this view starts a network call.
        initCouponView();
    }

    private void initCouponView() {
        rl_coupon = findViewById(R.id.rl_coupon);
        refreshLayout = findViewById(R.id.refreshLayout);
        // The custom indicator is installed as the footer through a wrapper, so it shows while
        // more coupons load.
        refreshLayout.setRefreshFooter(new RefreshFooterWrapper(new CouponLoadMoreHeader(getContext())), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        refreshLayout.setEnableRefresh(false);
        // Auto load-more is off, so a new page is fetched only when the user drags for it.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestCoupon(true);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRvCoupon.setLayoutManager(layoutManager);
        OrientedDividerDecoration orientedDividerDecoration = new OrientedDividerDecoration(LinearLayoutManager.HORIZONTAL);
        orientedDividerDecoration.setDividerSize(10);
        mRvCoupon.addItemDecoration(orientedDividerDecoration);

        requestCoupon(false);
    }

    private void requestCoupon(final boolean loadMore) {
        // Always requests 10 coupons per page at pageNum, with a null status argument.
        OrderApi.receiveCoupon(pageNum, 10, null, 1, null, null, new ModelCallback<BaseModel<Coupon>>() {
            @Override
            public void onStart() {
                super.onStart();
                // The load-more indicator is told to finish both when the request starts and again
                // after a reply.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(int statusCode, String errorStr) {
                super.onFailure(statusCode, errorStr);
                refreshLayout.finishLoadMore();
                // A failed first page hides the coupon strip; a failed later page keeps it.
                if (!loadMore) {
                    rl_coupon.setVisibility(GONE);
                }
            }

            @Override
            public void onSuccess(BaseModel<Coupon> model) {

                // A null reply or null data skips all of this, leaving pageNum and the strip
                // unchanged.
                if (model != null && model.getData() != null) {
                    List<Coupon.ListBean> list = model.getData().getList();
                    // For the first page, the strip is shown with a new adapter only if the list
                    // has items, and pageNum moves to 2. An empty first page hides the strip and
                    // keeps pageNum at 1.
                    if (!loadMore) {
                        couponLists = list;
                        if (couponLists != null && couponLists.size() > 0) {
                            couponAdapter = new CouponAdapter(getContext(), couponLists);
                            rl_coupon.setVisibility(VISIBLE);
                            mRvCoupon.setAdapter(couponAdapter);
                            pageNum++;
                        } else {
                            rl_coupon.setVisibility(GONE);
                        }
                    } else if (!CollectionUtils.isEmpty(list)) {
                        couponLists.addAll(list);
                        couponAdapter.notifyDataSetChanged();
                        pageNum++;
                    } else {
                        // An empty load-more page lowers pageNum and turns load-more off. Example:
                        // pages 1 and 2 had coupons, so pageNum is 3; page 3 comes back empty,
                        // pageNum drops to 2, and load-more stays off until refreshCoupon turns it
                        // back on.
                        --pageNum;
                        refreshLayout.setEnableLoadMore(false);
                        ToastUtils.showShortToast(getContext(), "暂无更多");
                    }
                    refreshLayout.finishLoadMore();
                }
            }
        });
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
        // Binds the stored plan list on every call and returns this layout itself as the tab's
        // content.
        mListAdapter.setData2(mJCDataPlanList.list);
        mGridLayout.setAdapter(mListAdapter);
        return this;
    }

    @Override
    public String getTitle() {
        return mJCDataPlanList.getName();
    }

    @Override
    public void hide() {
        setVisibility(View.GONE);
    }

    public void refreshCoupon() {
        // Restarts the coupon strip: it clears the shown coupons, re-enables load-more that an
        // empty page may have turned off, and requests page 1 again.
        pageNum = 1;
        if (couponLists != null) {
            couponLists.clear();
            if (couponAdapter != null) {
                couponAdapter.notifyDataSetChanged();
            }
        }
        refreshLayout.setEnableLoadMore(true);
        requestCoupon(false);
    }

    @Override
    public void resetSelectStatus() {
        // select first by default.
        final int size = mJCDataPlanList.list.size();
        // An empty plan list selects nothing but is still redrawn. With three plans, only the
        // first ends with select set to true.
        if (size > 0) {
            mJCDataPlanList.list.get(0).select = true;
            for (int i = 1; i < size; ++i) {
                mJCDataPlanList.list.get(i).select = false;
            }
        }
        mListAdapter.notifyDataSetChanged();
    }

    public void setJCDataPlanList(JCDataPlanList jcDataPlanList) {
        mJCDataPlanList = jcDataPlanList;
    }

    public void setOnSelectChangedListener(OnSelectChangedListener listener) {
        // Selection changes are reported by the plan adapter, so the listener is passed straight
        // to it.
        mListAdapter.setOnSelectChangedListener(listener);
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }

    /**
     * Binds each coupon's value and content into the horizontal item layout from the business
     * module.
     */
    class CouponAdapter extends BaseRecyclerAdapter<Coupon.ListBean> {

        public CouponAdapter(Context context, List<Coupon.ListBean> data) {
            super(context, data);
        }

        @Override
        public int getLayoutId() {
            return com.valriro.business.R.layout.item_coupon_horizontal;
        }

        @Override
        public void bindView(BaseViewHolder viewHolder, Coupon.ListBean item, int position) {
            MarkTextView mtv_money = viewHolder.findView(R.id.mtv_money);
            TextView tv_coupon = viewHolder.findView(R.id.tv_coupon);
            mtv_money.setText(item.getValue() + "");
            tv_coupon.setText(item.getContent());
        }
    }

    /**
     * Span that forwards clicks to the given listener and draws its text in one fixed colour.
     */
    class ColorClickableSpan extends ClickableSpan {

        private final View.OnClickListener listener;

        public ColorClickableSpan(final View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super is not called, so the default link colour and underline of ClickableSpan are
            // not applied; only this colour is set.
            ds.setColor(Color.parseColor("#1AAB4C"));
        }
    }
}
