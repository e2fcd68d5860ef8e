/*
 * Public entry point for payments, as a lazily created singleton. It forwards listener
 * registration and outcome notifications to PayCallbackManager and starts Alipay or order
 * payments. AliPayHelper reports an Alipay result back through notifySuccess, notifyCancel or
 * notifyFailure here, which then reach every registered listener.
 */
package com.valriro.pay;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valriro.pay.listener.PayStateListener;

public class PayManager {

    public static PayManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final PayManager INSTANCE = new PayManager();
    }

    public void registerWxApi(Context context) {
        WXAPIFactory.createWXAPI(context, PayConfig.WX_APP_ID);
    }

    public void addListener(PayStateListener listener) {
        PayCallbackManager.getInstance().addListener(listener);
    }

    public void removeListener(PayStateListener listener) {
        PayCallbackManager.getInstance().removeListener(listener);
    }

    public void notifySuccess() {
        PayCallbackManager.getInstance().notifySuccess();
    }

    public void notifyCancel() {
        PayCallbackManager.getInstance().notifyCancel();
    }

    public void notifyFailure() {
        PayCallbackManager.getInstance().notifyFailure();
    }

    public void startAliPay(Activity activity, String orderInfo) {
        // Each call creates a new helper with its own Handler, and every helper reports through
        // the same PayCallbackManager.
        new AliPayHelper().startPay(activity, orderInfo);
    }

    public void startOrderPay(Activity activity, String orderNo, String amount, String subject, String extraInfo, String attach, String signNo,
                              String phone) {
        // The launcher receives the application context, not the Activity, and the final launch
        // argument is always null here.
        PayOrderLauncher payOrderHelper = new PayOrderLauncher(activity.getApplicationContext());
        payOrderHelper.launch(orderNo, amount, subject, extraInfo, attach, signNo, phone, null);
    }
}
