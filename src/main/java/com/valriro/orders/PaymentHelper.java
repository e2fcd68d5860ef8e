/*
 * Drives a payment for one order through the shared PayManager singleton. startPay records the
 * order id and branches by type. Alipay first checks READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE,
 * and requests them through RxPermissions when either is missing. It then fetches Alipay sign data
 * from OrderApi and passes its signData string to startAliPay. WeChat fetches its sign data
 * directly and passes its seven fields to startOrderPay. Results reach listeners added through the
 * static methods, which live on the singleton and are not tied to any one helper instance.
 */
package com.valriro.orders;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.valriro.business.model.AliSignData;
import com.valriro.business.model.WxSignData;
import com.valriro.business.net.api.OrderApi;
import com.valriro.business.callback.ContextDialogCallback;
import com.valriro.library.model.BaseModel;
import com.valriro.pay.PayManager;
import com.valriro.pay.listener.PayStateListener;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 支付助手，调用step：
 * 1、调用 registerPayListener 方法注册支付结果回调
 * 2、调用 startPay 方法开启支付的权限请求并执行支付流程
 * 3、若不需要执行支付流程的话，可以调用 cancelPermissionRequest 方法取消支付流程
 * 4、不再需要回调的话，可以调用 unregisterPayListener 方法注销回调接口
 */
public class PaymentHelper {

    /** 支付宝支付 **/
    public static final int TYPE_ALIPAY = 1;
    /** 微信支付 **/
    public static final int TYPE_WECHAT = 2;

    /**
     * Set only when permissions must be requested; it holds that subscription so
     * cancelPermissionRequest can stop the grant result from starting the fetch.
     */
    private Disposable disposable;
    private RxPermissions rxPermissions;
    private Activity activity;

    /**
     * Written by startPay and read by the fetch methods only when they run, so on the permission
     * path the latest startPay call decides which order is fetched.
     */
    private int orderId;

    /** 构造函数注册微信API **/
    public PaymentHelper(FragmentActivity activity) {
        this.activity = activity;
        this.rxPermissions = new RxPermissions(activity);
        // Runs on every construction, so the WeChat API is registered before any startPay call can
        // reach the WeChat path.
        PayManager.getInstance().registerWxApi(activity);
    }

    /** 注册支付监听器 **/
    public static void registerPayListener(PayStateListener listener) {
        PayManager.getInstance().addListener(listener);
    }

    /** 注销支付监听器 **/
    public static void unregisterPayListener(PayStateListener listener) {
        PayManager.getInstance().removeListener(listener);
    }

    /** 取消权限请求 **/
    public void cancelPermissionRequest() {
        if (disposable != null && !disposable.isDisposed()) {
            // Once disposed, a later grant result is never delivered and no sign data is fetched;
            // with no request, or one already disposed, this does nothing.
            disposable.dispose();
        }
    }

    /** 启动支付流程 **/
    public void startPay(int type, int orderId) {
        this.orderId = orderId;
        // A type other than the two constants only stores the order id and starts nothing.
        if (type == TYPE_ALIPAY) {
            ensurePermissions();
        } else if (type == TYPE_WECHAT) {
            fetchWxSignData();
        }
    }

    @SuppressLint("CheckResult")
    private void ensurePermissions() {
        boolean granted = ContextCompat.checkSelfPermission(this.activity, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            fetchAliSignData();
        } else {
            // 申请支付宝支付必须的权限
            disposable = rxPermissions.request(
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean granted) {
                    // A denial ends the flow here, and the caller gets no callback.
                    if (granted) {
                        fetchAliSignData();
                    }
                }
            });
        }
    }

    private void fetchAliSignData() {
        OrderApi.getAliSignData(this.orderId, new ContextDialogCallback<BaseModel<AliSignData>>(activity) {
            @Override
            public void onSuccess(BaseModel<AliSignData> response) {
                PayManager.getInstance().startAliPay(activity, response.getData().signData);
            }
        });
    }

    private void fetchWxSignData() {
        OrderApi.getWxSignData(this.orderId, new ContextDialogCallback<BaseModel<WxSignData>>(activity) {
            @Override
            public void onSuccess(BaseModel<WxSignData> response) {
                WxSignData.SignData data = response.data.signData;
                PayManager.getInstance().startOrderPay(activity, data.appid, data.partnerid,
                        data.prepayid, data.noncestr, data.timestamp, data.packageValue, data.sign);
            }
        });
    }
}
