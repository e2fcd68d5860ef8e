/*
 * Builds one tab of video data plans together with a horizontally scrolling coupon strip. The
 * constructor inflates the layout, creates the plan adapter with an empty list and immediately
 * requests the first coupon page. Further pages load only when the user pulls the footer, and
 * refreshCoupon restarts from page one. The plan list must be supplied through setJCDataPlanList
 * before the tab host calls getTitle, getContentView or resetSelectStatus, because those read it
 * directly. Selection state lives on each plan's select flag, which the reset and clear methods
 * rewrite before notifying the adapter.
 */
package com.valriro.orders.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarivel.widget.GridLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper;
import com.valriro.business.OrientedDividerDecoration;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.model.Coupon;
import com.valriro.business.model.VideoDataPlan;
import com.valriro.business.model.VideoDataPlanList;
import com.valriro.business.net.api.OrderApi;
import com.valriro.business.widget.MarkTextView;
import com.valriro.business.widget.TabControlLayout;
import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.library.base.BaseViewHolder;
import com.valriro.library.model.BaseModel;
import com.valriro.library.utils.CollectionUtils;
import com.valriro.library.utils.ToastUtils;
import com.valriro.orders.R;
import com.valriro.orders.adapter.VideoDataPlanAdapter;
import com.valriro.orders.listener.OnSelectChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频流量套餐标签页
 */
public class VideoDataTabLayout extends FrameLayout implements TabControlLayout.TabSpec {

    /**
     * Footer-only pager for the coupon strip; pull-to-refresh and auto load-more are turned off in
     * initCouponView.
     */
    private RefreshLayout refreshLayout;
    /**
     * Next coupon page to request. It starts at 1, advances after each non-empty page and is reset
     * to 1 by refreshCoupon.
     */
    private int pageNum = 1;
    /**
     * Backing list shared with couponAdapter. Load-more appends to it in place, while a first load
     * replaces it with the response list.
     */
    private List<Coupon.ListBean> couponLists;

    private GridLayout mGridLayout;
    private RecyclerView mRvCoupon;
    private RelativeLayout rl_coupon;
    private VideoDataPlanAdapter mListAdapter;
    private CouponAdapter couponAdapter;

    /**
     * Set from outside through setJCDataPlanList and null until then.
     */
    private VideoDataPlanList mJCDataPlanList;

    public VideoDataTabLayout(@NonNull Context context) {
        this(context, null);
    }

    public VideoDataTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoDataTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_topup_data_plan, this);
        mGridLayout = ((GridLayout) findViewById(R.id.grid_layout));
        mRvCoupon = findViewById(R.id.rv_coupon);
        // Starts empty; getContentView later swaps in the plan list and attaches the adapter to
        // the grid.
        mListAdapter = new VideoDataPlanAdapter(getContext(), new ArrayList<VideoDataPlan>());
        initCouponView();
    }

    /**
     * 初始化优惠券视图
     */
    private void initCouponView() {
        rl_coupon = findViewById(R.id.rl_coupon);
        //优惠券刷新视图
        refreshLayout = findViewById(R.id.refreshLayout);
        // -1 and -2 are the MATCH_PARENT width and WRAP_CONTENT height for the wrapped footer.
        refreshLayout.setRefreshFooter(new RefreshFooterWrapper(new CouponLoadMoreHeader(getContext())), -1, -2);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableAutoLoadMore(false);
        // Footer pulls are the only route to requestCoupon(true), which appends the next page.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestCoupon(true);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        mRvCoupon.setLayoutManager(linearLayoutManager);
        OrientedDividerDecoration dividerDecoration = new OrientedDividerDecoration(LinearLayoutManager.HORIZONTAL);
        dividerDecoration.setDividerSize(10);
        mRvCoupon.addItemDecoration(dividerDecoration);

        // Issued from the constructor, so the first coupon page is fetched as soon as the view is
        // built.
        requestCoupon(false);
    }

    /**
     * 请求优惠券列表
     */
    private void requestCoupon(boolean isRefresh) {
        // isRefresh is true for load-more, which appends the next page, and false for a first
        // load, which replaces the list and the adapter. The request asks for the page at pageNum;
        // the other arguments are fixed.
        OrderApi.receiveCoupon(pageNum, 10, null, 1, null, null,
                new ModelCallback<BaseModel<Coupon>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Ends any running footer animation as the request begins.
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onFailure(int code, String errMsg) {
                        super.onFailure(code, errMsg);
                        refreshLayout.finishLoadMore();
                        // A failed first load hides the coupon row; a failed load-more keeps what
                        // is already shown.
                        if (!isRefresh) {
                            rl_coupon.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onSuccess(BaseModel<Coupon> response) {
                        // A null response or a null payload changes nothing here.
                        if (response != null && response.getData() != null) {
                            List<Coupon.ListBean> lists = response.getData().getList();
                            if (!isRefresh) {
                                // A first load takes the response list as-is and builds a new
                                // adapter. An empty or null list hides the row and leaves pageNum
                                // unchanged. For example, right after refreshCoupon pageNum is 1,
                                // and a non-empty page 1 moves it to 2.
                                couponLists = lists;
                                if (couponLists != null && couponLists.size() > 0) {
                                    couponAdapter = new CouponAdapter(getContext(), couponLists);
                                    mRvCoupon.setAdapter(couponAdapter);
                                    rl_coupon.setVisibility(View.VISIBLE);
                                    pageNum++;
                                } else {
                                    rl_coupon.setVisibility(View.GONE);
                                }
                            } else {
                                if (!CollectionUtils.isEmpty(lists)) {
                                    // Relies on an earlier non-empty first load, because that is
                                    // what sets couponLists and creates couponAdapter.
                                    couponLists.addAll(lists);
                                    couponAdapter.notifyDataSetChanged();
                                 pageNum++;
                                } else {
                                    pageNum--;
                                    // An empty page ends paging: load-more stays off until
                                    // refreshCoupon turns it back on, and a short toast says there
                                    // is nothing more.
                                    refreshLayout.setEnableLoadMore(false);
                                    ToastUtils.showShortToast(getContext(), "暂无更多");
                                }
                            }
                            refreshLayout.finishLoadMore();
                        }
                    }
                });
    }


    @Override
    public String getTitle() {
        // Throws if setJCDataPlanList has not been called yet.
        return mJCDataPlanList.getName();
    }

    @Override
    public View getContentView() {
        // Rebinds the current plan list to the adapter on each call and returns this layout as the
        // tab's content.
        mListAdapter.setData(mJCDataPlanList.list);
        mGridLayout.setAdapter(mListAdapter);
        return this;
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void resetSelectStatus() {
        // Selects the first plan and clears the rest, so three plans become true, false, false. An
        // empty list only triggers the redraw.
        int num = mJCDataPlanList.list.size();
        if (num > 0) {
            mJCDataPlanList.list.get(0).select = true;
            for (int i = 1; i < num; i++) {
                mJCDataPlanList.list.get(i).select = false;
            }
        }

        mListAdapter.notifyDataSetChanged();
    }

    public void setOnSelectChangedListener(OnSelectChangedListener onSelectChangedListener) {
        mListAdapter.setOnSelectChangedListener(onSelectChangedListener);
    }

    @Override
    public void clearSelectedStatus() {
        // Uses the adapter's data rather than mJCDataPlanList, so it clears whichever list
        // getContentView last bound. With no data, nothing is redrawn.
        if (!CollectionUtils.isEmpty(mListAdapter.getData())) {
            for (int i = 0; i < mListAdapter.getData().size(); i++) {
                mListAdapter.getItem(i).select = false;
            }

            mListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Must be called before the tab host uses this view. The list is kept by reference, not
     * copied.
     */
    public void setJCDataPlanList(VideoDataPlanList JCDataPlanList) {
        mJCDataPlanList = JCDataPlanList;
    }

    //优惠券列表
    class CouponAdapter extends BaseRecyclerAdapter<Coupon.ListBean> {

        public CouponAdapter(Context context, List<Coupon.ListBean> list) {
            super(context, list);
        }

        @Override
        public int getLayoutId() {
            // The item layout comes from the business module's resources, while the view ids in
            // convert come from this module's R.
            return com.valriro.business.R.layout.item_coupon_horizontal;
        }

        @Override
        public void convert(BaseViewHolder holder, Coupon.ListBean data, int position) {
            MarkTextView markTextView = (MarkTextView) holder.findView(R.id.mtv_money);
            TextView textView = (TextView) holder.findView(R.id.tv_coupon);
            // Concatenating with an empty string turns the value into text before display.
            markTextView.setText(data.getValue() + "");
            textView.setText(data.getContent());
        }
    }

    /**
     * 刷新优惠券
     */
    public void refreshCoupon() {
        // Resets paging and empties the shared list in place, so the current adapter shows nothing
        // until the new first page replaces both the list and the adapter.
        pageNum = 1;
        if (couponLists != null) {
            couponLists.clear();
            if (couponAdapter != null) {
                couponAdapter.notifyDataSetChanged();
            }
        }
        // Turns load-more back on after an earlier empty page switched it off.
        refreshLayout.setEnableLoadMore(true);
        requestCoupon(false);
    }

    /**
     * Forwards clicks to the given listener and paints the span text a fixed green.
     * updateDrawState skips the superclass call, so the default link colour and underline are not
     * applied.
     */
    class ClickListenerSpan extends ClickableSpan {
        private final View.OnClickListener listener;

        public ClickListenerSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#1AAB4C"));
        }
    }
}
