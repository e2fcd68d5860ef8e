/*
 * Lists the coupons usable for one plan and lets the user pick at most one, or none, before
 * returning the choice to the screen that opened it. Pages come from the coupon API through the
 * base list activity's requestPage hook, and the plan type and id from the launch intent go with
 * each request. Selection state lives on the coupon items themselves, and a check box, the first
 * page load and item clicks keep it single-choice. The confirm button posts the result as a
 * CouponHolder event on the default EventBus and then closes this screen.
 */
package com.valriro.orders;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valriro.business.SpacingItemDecoration;
import com.valriro.business.WebViewActivity;
import com.valriro.business.adapter.CouponAdapter;
import com.valriro.business.base.BaseListActivity;
import com.valriro.business.base.TitleBar;
import com.valriro.business.model.Coupon;
import com.valriro.business.net.api.OrderApi;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.widget.PageLayout;
import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.library.model.BaseModel;
import com.valriro.orders.event.CouponHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Extends the base list activity, which supplies listData, adapter, pageSize, contentContainer and
 * the paging and refresh calls used here.
 */
public class ChoiceCouponActivity extends BaseListActivity<Coupon.ListBean>
        implements CouponAdapter.OnItemClickListener<Coupon.ListBean> {

    private static final String EXTRA_PLAN_TYPE = "plan_type";
    private static final String EXTRA_PLAN_ID = "plan_id";

    private CheckBox checkAllBox;
    private TextView explainView;
    private String planType;
    private String planId;
    /**
     * Starting list handed to the adapter in createAdapter.
     */
    private List<Coupon.ListBean> couponItems = new ArrayList<>();


    /**
     * Posts the first checked coupon, or a holder with null when none is checked, and finishes in
     * both cases. When there is no list data yet, nothing is posted and the screen stays open.
     * Returns true only when a coupon was posted.
     */
    private boolean submitSelection() {
        if (getCoupons() != null) {
            for (Coupon.ListBean coupon : getCoupons()) {
                if (coupon.isChecked()) {
                    EventBus.getDefault().post(new CouponHolder(coupon));
                    finish();
                    return true;
                }
            }
            EventBus.getDefault().post(new CouponHolder(null));
            finish();
        }
        return false;
    }

    /**
     * Must run after onCreate has found checkAllBox and explainView, since both listeners are
     * attached to those fields.
     */
    private void bindListeners() {
        // Checking the box clears every usable coupon selection
        checkAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getCoupons() != null) {
                    // Unchecking the box does not bring back an earlier selection; the list is
                    // only redrawn.
                    if (checkAllBox.isChecked()) {
                        for (int i = 0; i < getCoupons().size(); i++) {
                            Coupon.ListBean coupon = getCoupons().get(i);
                            // A non-empty reason marks a coupon that cannot be used, so its
                            // checked state is left alone.
                            if (TextUtils.isEmpty(coupon.getReason())) {
                                coupon.setChecked(false);
                            }
                        }
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

        explainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.startWebView(getSelf(), "http://test.api.app.example/h5/couponRule.html");
            }
        });
    }

    public static void launch(Context context, String planType, String planId) {
        Intent intent = new Intent();
        intent.setClass(context, ChoiceCouponActivity.class);
        intent.putExtra(EXTRA_PLAN_TYPE, planType);
        intent.putExtra(EXTRA_PLAN_ID, planId);
        context.startActivity(intent);
    }

    /**
     * Footer shown when paging runs out.
     */
    @Override
    public View getNoMoreView() {
        return View.inflate(getSelf(), R.layout.footer_load_more_empty, null);
    }

    @Override
    protected List<RecyclerView.ItemDecoration> createItemDecorations() {
        // The same pixel size is used for all four sides. The top spacing is turned off for the
        // first item only, so the list starts flush.
        int spacingPixelSize = getResources().getDimensionPixelSize(R.dimen.mediaDeviceListDivider);
        List<RecyclerView.ItemDecoration> itemDecorations = new ArrayList<>();
        SpacingItemDecoration decoration =
                new SpacingItemDecoration(spacingPixelSize, spacingPixelSize, spacingPixelSize, spacingPixelSize);
        decoration.setFirstItemTopEnabled(false);
        itemDecorations.add(decoration);
        return itemDecorations;
    }

    @Override
    public PageLayout createPageLayout() {
        // The empty and error states wrap the list's target view. Both retry buttons call
        // showContentAndRefresh, so either one starts a fresh load.
        return new PageLayout.Builder(getSelf())
                .bind(getTargetView())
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
        // Editable so the items can be picked. Clicks come back to onItemClick on this activity.
        final CouponAdapter couponAdapter = new CouponAdapter(this, couponItems);
        couponAdapter.setOnItemClickListener(this);
        couponAdapter.setEditable(true);
        return couponAdapter;
    }

    /**
     * Hook called by the base list for each page number.
     */
    @Override
    public void requestPage(int page) {
        loadCoupons(page);
    }

    /**
     * Returns the base list's loaded data, or null before any data is set. Every selection method
     * checks for that null.
     */
    public List<Coupon.ListBean> getCoupons() {
        if (listData != null && listData.getData() != null) {
            return listData.getData();
        }
        return null;
    }

    /**
     * Clicks on unusable coupons, or before data arrives, do nothing. Otherwise the clicked coupon
     * is toggled and all the others are unchecked, so at most one stays checked.
     */
    @Override
    public void onItemClick(View view, Coupon.ListBean item, int position) {
        if (!TextUtils.isEmpty(item.getReason()) || getCoupons() == null) {
            return;
        }
        for (int i = 0; i < getCoupons().size(); i++) {
            Coupon.ListBean coupon = getCoupons().get(i);
            // The match is by id. item.isChecked() is read while the loop sets flags, so the
            // toggle is based on the clicked item's state at that moment.
            if (item.getId().equals(coupon.getId()) && TextUtils.isEmpty(coupon.getReason())) {
                coupon.setChecked(!item.isChecked());
            } else {
                coupon.setChecked(false);
            }
        }
        // Sets the box true for each coupon before the clicked one and false when it reaches the
        // clicked coupon in its checked state. Example: in [A, B], selecting B sets true at A,
        // then false at B. If B was unselected instead, the box ends checked, meaning no coupon.
        for (int i = 0; i < getCoupons().size(); i++) {
            Coupon.ListBean coupon = getCoupons().get(i);
            if (item.getId().equals(coupon.getId()) && coupon.isChecked()) {
                checkAllBox.setChecked(false);
                break;
            } else {
                checkAllBox.setChecked(true);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void loadCoupons(final int page) {
        // Fixed page 1 is not used here; the page comes from the base list. The null and 2
        // arguments are passed unchanged on every request.
        OrderApi.receiveCoupon(page, pageSize, null,
                2,
                planType,
                planId,
                new ModelCallback<BaseModel<Coupon>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The refresh indicator is stopped as soon as the request starts.
                        finishRefreshing();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        showLoadError();
                    }

                    @Override
                    public void onSuccess(BaseModel<Coupon> result) {
                        // A missing result, missing data, or empty list all go to setItems(null),
                        // which hands the base list an empty page.
                        if (result != null && result.getData() != null && result.getData().getList().size() > 0) {
                            // Only the first page clears the old items, so later pages add to the
                            // list.
                            if (page == getStartPage()) {
                                if (getCoupons() != null) {
                                    getCoupons().clear();
                                }
                            }
                            setItems(result.getData().getList());

                            // On the first page the first coupon is preselected when it is usable,
                            // and the box is unchecked to match. On later pages existing choices
                            // are left alone.
                            if (page == getStartPage()) {
                                Coupon.ListBean coupon = result.getData().getList().get(0);
                                if (TextUtils.isEmpty(coupon.getReason())) {
                                    coupon.setChecked(true);
                                    checkAllBox.setChecked(false);
                                }
                            }

                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            setItems(null);
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent and then added to the base class's content container, which is
        // where the check box and explanation link live.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_choice_coupon, null);
        checkAllBox = view.findViewById(R.id.cb_check);
        explainView = view.findViewById(R.id.tv_explain);
        contentContainer.addView(view);

        Intent intent = getIntent();
        // These literal keys equal EXTRA_PLAN_TYPE and EXTRA_PLAN_ID, which launch uses to write
        // them.
        planType = intent.getStringExtra("plan_type");
        planId = intent.getStringExtra("plan_id");

        TitleBar titleBar = getTitleBar();
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);
        titleBar.setTitleText(R.string.choice_coupon);
        titleBar.setBackgroundColor(Color.WHITE);
        titleBar.setRightText(R.string.coupon_confirm);
        titleBar.setRightTextColor(getResources().getColor(R.color.color666666));
        titleBar.setBackgroundColor(Color.WHITE);
        // The right title action is the confirm step that sends the selection back and closes the
        // screen.
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSelection();
            }
        });
        bindListeners();
    }
}
