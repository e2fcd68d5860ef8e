/*
 * Displays one order and keeps it current. onCreate loads the order by the id passed to start and
 * hands it to bindOrder, which fills prices, goods and times and switches the buttons and labels
 * on the status code; an unpaid order also gets a one-second countdown. The activity is registered
 * on the EventBus for its whole lifetime, so any OrderChangedEvent, including the one it posts
 * itself after cancelling, reloads the order and rebinds it. The bound order is kept in a field
 * that the reload, pay and cancel handlers all read.
 */
package com.valriro.orders;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valriro.business.base.TitleBar;
import com.valriro.business.base.TitleBarActivity;
import com.valriro.business.cache.DialogUtils;
import com.valriro.business.model.Device;
import com.valriro.business.model.Order;
import com.valriro.business.net.api.OrderApi;
import com.valriro.business.callback.ContextDialogCallback;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.widget.DeviceHeaderLayout;
import com.valriro.business.widget.DynamicLayout;
import com.valriro.business.widget.MarkTextView;
import com.valriro.library.model.BaseModel;
import com.valriro.orders.adapter.OrderGoodsAdapter;
import com.valriro.orders.event.OrderChangedEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderDetailActivity extends TitleBarActivity {
    /**
     * Key under which start stores the order id as an int; onCreate reads it back with 0 as the
     * default.
     */
    private static final String EXTRA_ORDER = "order";
    private ViewGroup rootLayout;
    private DynamicLayout orderGoodsLayout;
    private ViewGroup discountPriceLayout;
    private MarkTextView totalPriceView;
    private MarkTextView discountPriceView;
    private MarkTextView paymentPriceView;
    private TextView payTimeText;
    private TextView orderNumberText;
    private TextView orderTimeText;
    private Button cancelButton;
    private Button payButton;
    private TextView payTimeLabel;
    private TextView payTimeValue;
    private ViewGroup bottomLayout;
    /**
     * Last order passed to bindOrder; null until the first successful load, then read by the
     * reload, pay and cancel handlers for its id and price.
     */
    private Order order;
    /**
     * Handle for the running countdown, replaced by each startCountdown and disposed before every
     * rebind and on destroy.
     */
    private Disposable countdownDisposable;
    private long remainingSeconds;
    private TextView statusText;
    private ImageView statusIcon;
    private DeviceHeaderLayout deviceHeaderLayout;

    /**
     * Disposes only a live countdown, so calling it twice or before any countdown started does
     * nothing.
     */
    private void disposeCountdown() {
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
    }

    public static void start(Context context, int orderId) {
        Intent starter = new Intent();
        starter.setClass(context, OrderDetailActivity.class);
        starter.putExtra(EXTRA_ORDER, orderId);
        context.startActivity(starter);
    }

    /**
     * Reads the order's free pay time as whole seconds and ticks it down on the main thread. For
     * 125 seconds, tick 0 shows 00:02:05, tick 1 shows 00:02:04, and tick 125 reaches 0, which
     * ends the timer.
     */
    private void startCountdown() {
        // Reset first so a failed or skipped parse leaves zero instead of the previous order's
        // value; zero then shows 00:00:00 and starts no timer.
        remainingSeconds = 0;
        if (!TextUtils.isEmpty(order.getFree_pay_time())) {
            try {
                remainingSeconds = Integer.valueOf(order.getFree_pay_time());
            } catch (Exception e) {
            }
        }
        if (remainingSeconds == 0) {
            updateCountdownText(0);
            return;
        }
        // interval emits 0 at once and then counts up each second, so remaining minus the tick is
        // the seconds still left.
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        long time = remainingSeconds - aLong;
                        // Testing <= rather than == also ends a negative starting value on its
                        // very first tick.
                        if (time <= 0) {
                            disposeCountdown();
                            updateCountdownText(0);
                            // Reaching zero on the timer reloads the order through the same path
                            // as an OrderChangedEvent, so the new status is shown.
                            onEventOrderChanged(null);
                        } else {
                            updateCountdownText(time);
                        }
                    }
                });
    }

    /**
     * Splits seconds into zero-padded hours, minutes and seconds: 3725 gives 01:02:05, since
     * 3725/3600 is 1, 3725%3600 is 125, 125/60 is 2 and 3725%60 is 5. Hours are not capped, so 100
     * hours prints three digits.
     */
    private void updateCountdownText(long time) {
        DecimalFormat mDecimalFormat = new DecimalFormat("00");
        String hours = mDecimalFormat.format(time / 3600);
        String mins = mDecimalFormat.format(time % 3600 / 60);
        String seconds = mDecimalFormat.format(time % 60);
        payTimeText.setText(String.format("支付剩余时间：%s:%s:%s", hours, mins, seconds));
    }

    private void bindOrder(Order order) {
        // A null order leaves the previous binding and any running countdown untouched.
        if (order == null) {
            return;
        }
        // Disposing before rebinding keeps a reload from stacking a second timer on top of the
        // first.
        disposeCountdown();
        this.order = order;
        statusText.setText(order.getStatus_text());
        OrderGoodsAdapter orderGoodsAdapter = new OrderGoodsAdapter(this, order.getOrder_goods());
        orderGoodsLayout.setAdapter(orderGoodsAdapter);
        totalPriceView.setPrice(order.getOriginal_total_price());
        // The discount row is hidden when the coupon value is empty or exactly the string "0"; any
        // other text is shown as a price.
        if (TextUtils.isEmpty(order.getCoupon_value()) || order.getCoupon_value().equals("0")) {
            discountPriceLayout.setVisibility(View.GONE);
        } else {
            discountPriceLayout.setVisibility(View.VISIBLE);
            discountPriceView.setPrice(order.getCoupon_value());
        }
        paymentPriceView.setPrice(order.getTotal_price());
        orderNumberText.setText(order.getOrder_sn());
        orderTimeText.setText(order.getCreate_time());
        // Only these three codes change the buttons and labels; any other status keeps whatever
        // the layout or an earlier binding set.
        switch (order.getStatus()) {
            case OrderStatus.STATUS_UNPAID:
                cancelButton.setVisibility(View.VISIBLE);
                // The listener fields are initialized when the activity is constructed, so they
                // are already set when onCreate and bindOrder run.
                cancelButton.setOnClickListener(cancelClickListener);
                payButton.setVisibility(View.VISIBLE);
                payButton.setText(R.string.pay_now);
                payButton.setOnClickListener(payClickListener);
                payTimeLabel.setVisibility(View.GONE);
                payTimeValue.setVisibility(View.GONE);
                payTimeText.setVisibility(View.VISIBLE);
                startCountdown();
                statusIcon.setImageResource(R.drawable.icon_order_status_payment);
                break;
            case OrderStatus.STATUS_COMPLETED:
                bottomLayout.setVisibility(View.GONE);
                payTimeText.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                cancelButton.setOnClickListener(null);
                payButton.setVisibility(View.VISIBLE);
                payButton.setText(R.string.buy_again);
                // The label and value row shows the payment time in place of the countdown text.
                payTimeLabel.setVisibility(View.VISIBLE);
                payTimeLabel.setText(R.string.pay_time);
                payTimeValue.setVisibility(View.VISIBLE);
                payTimeValue.setText(order.getPay_time());
                statusIcon.setImageResource(R.drawable.icon_order_status_completed);
                break;
            case OrderStatus.STATUS_CANCELLED:
                // Clearing both listeners means taps no longer act on a cancelled order.
                cancelButton.setOnClickListener(null);
                payButton.setOnClickListener(null);
                bottomLayout.setVisibility(View.GONE);
                payTimeText.setVisibility(View.GONE);
                payTimeLabel.setVisibility(View.VISIBLE);
                payTimeLabel.setText(R.string.cancel_time);
                payTimeValue.setVisibility(View.VISIBLE);
                payTimeValue.setText(order.getCancel_time());
                statusIcon.setImageResource(R.drawable.icon_order_status_cancel);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Registered here and unregistered in onDestroy, so order events reach this screen only
        // while it exists.
        EventBus.getDefault().register(this);
        TitleBar titleBar = getTitleBar();
        titleBar.setTitleText(R.string.order_detail);
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);
        rootLayout = findViewById(R.id.root_layout);
        orderGoodsLayout = findViewById(R.id.order_goods_layout);
        discountPriceLayout = findViewById(R.id.discount_price_layout);
        totalPriceView = findViewById(R.id.mark_total_price);
        discountPriceView = findViewById(R.id.mark_discount_price);
        paymentPriceView = findViewById(R.id.mark_payment_price);
        payTimeText = findViewById(R.id.order_pay_time);
        orderNumberText = findViewById(R.id.tv_order_number);
        orderTimeText = findViewById(R.id.tv_order_time);
        payTimeValue = findViewById(R.id.tv_order_pay_time);
        cancelButton = findViewById(R.id.cancel_button);
        payButton = findViewById(R.id.pay_button);
        payTimeLabel = findViewById(R.id.label_pay_time);
        bottomLayout = findViewById(R.id.bottom_layout);
        statusText = findViewById(R.id.tv_order_status);
        statusIcon = findViewById(R.id.iv_order_status);
        deviceHeaderLayout = findViewById(R.id.device_info_layout);
        int id = getIntent().getIntExtra(EXTRA_ORDER, 0);
        // The id is sent to the server as read, 0 included when the extra is absent.
        OrderApi.getOrder(id, new ContextDialogCallback<BaseModel<Order>>(this) {
            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                showLongToast(message);
            }

            @Override
            public void onSuccess(BaseModel<Order> orderBaseModel) {
                // Content is made visible only on success; a failure leaves it as the layout
                // declares and shows the server message.
                rootLayout.setVisibility(View.VISIBLE);
                Order order = orderBaseModel.getData();
                // bindOrder handles a null order itself; the check after it only guards building
                // the device header.
                bindOrder(order);
                if (order == null) {
                    return;
                }
                // The header takes a Device, so the order's device fields are copied into a new
                // one.
                Device device = new Device();
                device.setImage(order.getDevice_img());
                device.setName(order.getDevice_type());
                device.setCarNum(order.getCar_num());
                device.setDeviceNo(order.getDevice_num());
                deviceHeaderLayout.setDeviceInfo(device);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Disposing the countdown here stops ticks from updating views after the activity is
        // destroyed.
        disposeCountdown();
    }

    /**
     * Runs on the main thread because bindOrder updates views; the event object is never read,
     * which is why the countdown can pass null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventOrderChanged(OrderChangedEvent event) {
        // Requests the currently bound order by its id and rebinds whatever the server returns.
        OrderApi.getOrder(order.getOrder_id(), new ModelCallback<BaseModel<Order>>() {
            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                showLongToast(message);
            }

            @Override
            public void onSuccess(BaseModel<Order> orderBaseModel) {
                bindOrder(orderBaseModel.getData());
            }
        });
    }

    private View.OnClickListener payClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the pay screen in order mode with the bound order's id and total; that screen
            // posts OrderChangedEvent on success, which reloads this one.
            OrderPayActivity.startForOrder(getSelf(), order.getOrder_id(), order.getTotal_price());
        }
    };
    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Asks for confirmation first; only the confirm action sends the delete request.
            DialogUtils.showConfirmDialogRes(getSelf(), R.string.dialog_title_hint, R.string.dialog_desc_cancel_order, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    OrderApi.deleteOrder(order.getOrder_id(),
                            new ContextDialogCallback<BaseModel>(getSelf()) {
                                @Override
                                public void onFailure(int code, String message) {
                                    super.onFailure(code, message);
                                    showLongToast(message);
                                }

                                @Override
                                public void onSuccess(BaseModel baseModel) {
                                    // This activity receives its own event, so posting it reloads
                                    // the order and shows the cancelled status.
                                    EventBus.getDefault().post(new OrderChangedEvent());
                                }
                            }
                    );
                }
            });
        }
    };
}
