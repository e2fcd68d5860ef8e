/*
 * Runs an Alipay payment through the SDK's PayTask on a new background thread, then hands the
 * result map to a main-looper Handler. The handler turns the result's status code into one of
 * PayManager's success, cancel or failure notifications. Each startPay call starts its own thread,
 * and every call on one instance shares the handler field.
 */
package com.valriro.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.valriro.pay.model.PayResult;

import java.util.Map;

public class AliPayHelper {
    /**
     * Status 9000 leads to notifySuccess and 6001 to notifyCancel; any other value, including a
     * null status, goes to notifyFailure.
     */
    private static final String SUCCESS_CODE = "9000";
    private static final String CANCEL_CODE = "6001";
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The cast relies on msg.obj being the Map that startPay's runnable posted.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, SUCCESS_CODE)) {
                PayManager.getInstance().notifySuccess();
            } else if (TextUtils.equals(resultStatus, CANCEL_CODE)) {
                PayManager.getInstance().notifyCancel();
            } else {
                // 支付失败
                PayManager.getInstance().notifyFailure();
            }
        }
    };

    public void startPay(final Activity activity, final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                //构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                //调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
