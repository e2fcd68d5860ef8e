/*
 * Confirms the purchase of one plan for one device before payment. onCreate shows the plan passed
 * in the intent, loads the device header, and asks the coupon API how many coupons can be used,
 * which sets the coupon label. Tapping the label opens ChoiceCouponActivity. The choice comes back
 * as a CouponHolder event, which this activity receives on the main thread through EventBus, and
 * it updates the shown payable amount and couponId. Submitting creates the order with that
 * couponId and moves on to the pay screen for it.
 */
package com.valriro.orders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valriro.business.base.TitleBar;
import com.valriro.business.base.TitleBarActivity;
import com.valriro.business.model.Coupon;
import com.valriro.business.model.Order;
import com.valriro.business.model.PlanInfo;
import com.valriro.business.net.api.OrderApi;
import com.valriro.business.callback.ContextDialogCallback;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.widget.DeviceHeaderLayout;
import com.valriro.business.widget.MarkTextView;
import com.valriro.library.image.ImageLoader;
import com.valriro.library.model.BaseModel;
import com.valriro.orders.event.CouponHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConfirmOrderActivity extends TitleBarActivity implements View.OnClickListener {

    private static final String EXTRA_DEVICE_ID = "deviceId";
    private static final String EXTRA_PLAN_INFO = "planInfo";

    private int deviceId;
    private PlanInfo planInfo;
    /**
     * Number of usable coupons from the first coupon request. It stays 0 if that request finds
     * none or fails, and it is shown again when a chosen coupon is cleared.
     */
    private int usableCount;
    /**
     * Null until a coupon event arrives, and set to "" when the choice is cleared. createOrder
     * gets whichever value is current.
     */
    private String couponId;
    /**
     * Page size for the single coupon-count request, which always asks for page 1.
     */
    protected int pageSize = 20;

    private TextView titleView;
    private TextView descView;
    private ImageView planImageView;
    private TextView couponLabel;
    private MarkTextView realPaymentView;
    private MarkTextView moneyView;

    public static void launch(Context from, int deviceId, PlanInfo planInfo) {
        Intent intent = new Intent();
        intent.setClass(from, ConfirmOrderActivity.class);
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        intent.putExtra(EXTRA_PLAN_INFO, planInfo);
        from.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is handled here. The plan is wrapped in a list of one because
        // createOrder takes a list of plans.
        if (v.getId() == R.id.button) {
            List<PlanInfo> planInfos = new ArrayList<>(1);
            planInfos.add(planInfo);
            OrderApi.createOrder(deviceId, couponId, planInfos,
                    new ContextDialogCallback<BaseModel<Order>>(ConfirmOrderActivity.this) {
                        @Override
                        public void onFailure(int code, String msg) {
                            super.onFailure(code, msg);
                            showLongToast(msg);
                        }

                        @Override
                        public void onSuccess(BaseModel<Order> result) {
                            Order order = result.getData();
                            // With no order in the response, nothing happens and the user stays on
                            // this screen.
                            if (order != null) {
                                OrderPayActivity.startForBuy(getSelf(), order.orderId, order.getTotal_price());
                                finish();
                            }
                        }
                    });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        // Registered before the coupon screen can be opened so its posted selection is received,
        // and unregistered in onDestroy to balance this call.
        EventBus.getDefault().register(this);

        deviceId = getIntent().getIntExtra(EXTRA_DEVICE_ID, 0);
        // The plan arrives as a Serializable extra. It is used right away without a null check, so
        // a launch must always include it.
        planInfo = (PlanInfo) getIntent().getSerializableExtra(EXTRA_PLAN_INFO);

        TitleBar titleBar = getTitleBar();
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);
        titleBar.setTitleText(R.string.submit_order);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        realPaymentView = findViewById(R.id.ptv_real_payment);
        planImageView = findViewById(R.id.image_view);
        titleView = findViewById(R.id.title_view);
        descView = findViewById(R.id.desc_view);
        moneyView = findViewById(R.id.money_view);
        couponLabel = findViewById(R.id.label_order_choose_coupon);

        ImageLoader.newRequest(this)
                .setUrl(planInfo.image)
                .setPlaceholderId(R.drawable.grid_placeholder)
                .setErrorId(R.drawable.grid_placeholder)
                .into(planImageView);
        titleView.setText(planInfo.name);
        // The displayed price fields are strings, and the same price fills both the plan total and
        // the payable amount until a coupon is applied.
        descView.setText("有效期：" + planInfo.skip_expire_text);
        moneyView.setPrice(planInfo.price);
        realPaymentView.setPrice(planInfo.price);
        Button button = findViewById(R.id.button);
        button.setText(R.string.submit_order);
        button.setOnClickListener(this);

        couponLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plan type id and plan id are turned into strings with + "", the form
                // ChoiceCouponActivity.launch expects.
                ChoiceCouponActivity.launch(ConfirmOrderActivity.this,
                        planInfo.planTypeId + "", planInfo.id + "");
            }
        });

        DeviceHeaderLayout deviceHeaderLayout = findViewById(R.id.device_info_layout);
        deviceHeaderLayout.requestDeviceInfo(deviceId);

        OrderApi.receiveCoupon(1, pageSize, null,
                2, planInfo.planTypeId + "", planInfo.id + "", new ModelCallback<BaseModel<Coupon>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                    }

                    @Override
                    public void onSuccess(BaseModel<Coupon> result) {
                        if (result != null && result.getData() != null) {
                            // A count above zero shows "N张可用" in green and is kept in usableCount.
                            // Otherwise the label reads "暂无可用" in grey.
                            if (result.data.getUsable() > 0) {
                                usableCount = result.data.getUsable();
                                couponLabel.setText(usableCount + "张可用");
                                couponLabel.setTextColor(0xff1aab4c);
                            } else {
                                couponLabel.setText("暂无可用");
                                couponLabel.setTextColor(0xff999999);
                            }
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode runs this on the UI thread, so the views can be updated directly even
     * though ChoiceCouponActivity posts just before finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCouponSelected(CouponHolder holder) {
        if (holder.getCoupon() != null) {
            // The price string is parsed with Float.parseFloat, which throws on non-numeric text.
            // Example: price "99.0" and value 20 show "-¥20" and a payable amount of "79.0".
            float price = Float.parseFloat(planInfo.price);
            int val = holder.getCoupon().getValue();
            couponLabel.setText("-¥" + val);
            couponLabel.setTextColor(0xfffa5741);
            realPaymentView.setPrice((price - val) + "");
            couponId = holder.getCoupon().getId();
        } else {
            couponLabel.setText(usableCount + "张可用");
            couponLabel.setTextColor(0xff1aab4c);
            realPaymentView.setPrice(planInfo.price);
            couponId = "";
        }
    }
}
