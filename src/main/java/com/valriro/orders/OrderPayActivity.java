/*
 * Pays for an order in one of three modes fixed by the static starter used: activation, existing
 * order or new purchase. onCreate reads the price, ids and mode from the intent; outside
 * activation mode it loads the order to run a pay-time countdown that keeps the pay button enabled
 * only while time remains. The pay button hands the chosen method and order id to PaymentHelper,
 * and the PayStateListener callbacks decide where the user goes next; on success an
 * OrderChangedEvent is posted and a mode-specific success screen opens. The hardware back key and
 * the title-bar back both ask for confirmation before leaving.
 */
package com.valriro.orders;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valriro.business.base.TitleBar;
import com.valriro.business.base.TitleBarActivity;
import com.valriro.business.dialog.MessageDialog;
import com.valriro.business.model.Order;
import com.valriro.business.net.api.OrderApi;
import com.valriro.business.callback.ContextDialogCallback;
import com.valriro.business.widget.MarkTextView;
import com.valriro.library.ActivityStack;
import com.valriro.library.dialog.FullWidthDialog;
import com.valriro.library.model.BaseModel;
import com.valriro.orders.event.OrderChangedEvent;
import com.valriro.orders.paydialog.PayCancelDialog;
import com.valriro.pay.listener.PayStateListener;
import com.valriro.pay.widget.PayListLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class OrderPayActivity extends TitleBarActivity implements View.OnClickListener, PayStateListener {
    private static final String EXTRA_ORDER_PRICE = "orderPrice";
    private static final String EXTRA_ORDER_ID = "orderId";
    private static final String EXTRA_DEVICE_ID = "deviceId";
    private static final String EXTRA_PAY_TYPE = "payType";
    /**
     * Mode values stored under EXTRA_PAY_TYPE: activation skips the countdown, and buy routes to
     * the order detail when the user leaves without paying.
     */
    private static final String PAY_TYPE_ACTIVE = "type_pay_active";
    private static final String PAY_TYPE_ORDER = "type_pay_order";
    private static final String PAY_TYPE_BUY = "type_pay_buy";
    private PayListLayout payListLayout;
    private PaymentHelper payManager;
    private TextView countdownText;
    private Button payButton;
    /**
     * Set only by loadOrder, so it stays null in activation mode.
     */
    private Order order;
    private Disposable countdownDisposable;
    private long remainingSeconds;
    private int orderId;
    private int deviceId;
    private String payType;

    private void disposeCountdown() {
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
    }

    /**
     * On success stores the order and starts its countdown; a response without data leaves both
     * untouched.
     */
    private void loadOrder(int orderId) {
        OrderApi.getOrder(orderId, new ContextDialogCallback<BaseModel<Order>>(this) {
            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                showLongToast(message);
            }

            @Override
            public void onSuccess(BaseModel<Order> orderBaseModel) {
                if (orderBaseModel != null && orderBaseModel.data != null) {
                    order = orderBaseModel.data;
                    startCountdown();
                }
            }
        });
    }

    /**
     * Private so each launch goes through a mode-specific starter below that fixes the pay type;
     * the order and buy starters pass 0 as the device id.
     */
    private static void start(Context context, int deviceId, int orderId, String orderPrice, String type) {
        Intent starter = new Intent();
        starter.setClass(context, OrderPayActivity.class);
        starter.putExtra(EXTRA_DEVICE_ID, deviceId);
        starter.putExtra(EXTRA_ORDER_ID, orderId);
        starter.putExtra(EXTRA_ORDER_PRICE, orderPrice);
        starter.putExtra(EXTRA_PAY_TYPE, type);
        context.startActivity(starter);
    }

    public static void startForOrder(Context context, int orderId, String orderPrice) {
        start(context, 0, orderId, orderPrice, PAY_TYPE_ORDER);
    }

    public static void startForActive(Context context, int deviceId, int orderId, String orderPrice) {
        start(context, deviceId, orderId, orderPrice, PAY_TYPE_ACTIVE);
    }

    public static void startForBuy(Context context, int orderId, String orderPrice) {
        start(context, 0, orderId, orderPrice, PAY_TYPE_BUY);
    }

    /**
     * Same countdown as the order detail screen, except that reaching zero only stops the timer;
     * the pay button is switched through updateCountdownText.
     */
    private void startCountdown() {
        remainingSeconds = 0;
        if (!TextUtils.isEmpty(order.getFree_pay_time())) {
            try {
                remainingSeconds = Integer.valueOf(order.getFree_pay_time());
            } catch (Exception e) {
            }
        }
        // An empty, unparseable or zero free pay time shows 00:00:00, which also disables the pay
        // button.
        if (remainingSeconds == 0) {
            updateCountdownText(0);
            return;
        }
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // With 90 seconds, tick 0 shows 00:01:30 and tick 90 gives 0, which stops
                        // the timer and disables payment.
                        long time = remainingSeconds - aLong;
                        if (time <= 0) {
                            disposeCountdown();
                            updateCountdownText(0);
                        } else {
                            updateCountdownText(time);
                        }
                    }
                });
    }

    private void updateCountdownText(long time) {
        DecimalFormat mDecimalFormat = new DecimalFormat("00");
        String hours = mDecimalFormat.format(time / 3600);
        String mins = mDecimalFormat.format(time % 3600 / 60);
        String seconds = mDecimalFormat.format(time % 60);
        countdownText.setText(String.format("支付剩余时间：%s:%s:%s", hours, mins, seconds));
        // Zero or less disables paying, so the button is enabled only while a positive countdown
        // is showing.
        if (time <= 0) {
            payButton.setEnabled(false);
        } else {
            payButton.setEnabled(true);
        }
    }

    /**
     * Confirming leaves the screen; in buy mode it first opens the order detail for orderId, then
     * finishes.
     */
    public void confirmExit() {
        MessageDialog.Builder builder = new MessageDialog.Builder(this);
        builder.setTitle(R.string.dialog_title_hint);
        builder.setMessage(R.string.dialog_msg_cancel_pay);
        // Passing no listener for the continue button keeps the user on this screen.
        builder.setNegativeButton(R.string.continue_pay, null);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PAY_TYPE_BUY.equals(payType)) {
                    OrderDetailActivity.start(getSelf(), orderId);
                }
                finish();
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay);
        TitleBar titleBar = getTitleBar();
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);
        titleBar.setTitleText(R.string.title_pay_order);
        Intent intent = getIntent();
        String orderPrice = intent.getStringExtra(EXTRA_ORDER_PRICE);
        orderId = intent.getIntExtra(EXTRA_ORDER_ID, 0);
        deviceId = intent.getIntExtra(EXTRA_DEVICE_ID, 0);
        payType = intent.getStringExtra(EXTRA_PAY_TYPE);
        payListLayout = findViewById(R.id.pay_list_layout);
        countdownText = findViewById(R.id.order_pay_time);
        payButton = findViewById(R.id.button);
        MarkTextView priceView = findViewById(R.id.order_pay_price);
        payManager = new PaymentHelper(this);
        // Registered here and unregistered in onDestroy, so the two static calls are paired over
        // the activity's lifetime.
        PaymentHelper.registerPayListener(this);
        payButton.setOnClickListener(this);
        priceView.setPrice(orderPrice);
        // Activation mode hides the countdown and loads no order, so the pay button keeps the
        // enabled state it has in the layout.
        if (PAY_TYPE_ACTIVE.equals(payType)) {
            countdownText.setVisibility(View.INVISIBLE);
        } else {
            // Showing zero first disables paying until the loaded order starts a positive
            // countdown.
            updateCountdownText(0);
            loadOrder(orderId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PaymentHelper.unregisterPayListener(this);
        payManager.cancelPermissionRequest();
        disposeCountdown();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is intercepted; repeats from a held key fall through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * On a cancelled payment shows a cancel dialog, and on its dismissal routes the user exactly
     * as confirming exit does.
     */
    @Override
    public void onCancel() {
        PayCancelDialog dialog = new PayCancelDialog(this);
        dialog.setDismissListener(new FullWidthDialog.DismissListener() {
            @Override
            public void onDismiss() {
                if (PAY_TYPE_BUY.equals(payType)) {
                    OrderDetailActivity.start(getSelf(), orderId);
                }
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onSuccess() {
        // The event makes each registered order detail screen reload and show the new status.
        EventBus.getDefault().post(new OrderChangedEvent());
        if (PAY_TYPE_ACTIVE.equals(payType)) {
            // Activation mode opens the activation success screen with the device id and closes
            // any open DeviceActiveActivity through the activity stack.
            ActiveSuccessActivity.launch(this, deviceId);
            ActivityStack.getInstance().finishActivityOfClass(DeviceActiveActivity.class);
        } else {
            // Other modes read the serial number from the order that loadOrder stored.
            PaySuccessActivity.start(this, orderId, order.getOrder_sn());
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button) {
            if (payListLayout.isAliPayChecked()) {
                // pay way 1: Alipay
                payManager.startPay(1, orderId);
            } else if (payListLayout.isWxPayChecked()) {
                // pay way 2: WeChat Pay
                payManager.startPay(2, orderId);
            } else {
                // With neither method checked, no payment is started.
                showLongToast(R.string.please_select_pay_method);
            }
        }
    }
}
