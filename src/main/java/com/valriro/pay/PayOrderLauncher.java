/*
 * Turns one set of server-signed WeChat Pay fields into a PayReq and sends it through an IWXAPI
 * made for the given app id. Only a refused send is reported here, through PayManager.
 */
package com.valriro.pay;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Sends a WeChat Pay request made from the server's sign data; WeChat answers through
 * car.guard.cn.wxapi.WXPayEntryActivity.
 */
public class PayOrderLauncher {

    private final Context context;

    /** context is the application context, so the launcher outlives no screen. */
    public PayOrderLauncher(Context context) {
        this.context = context;
    }

    /**
     * Builds the PayReq from the signed fields and hands it to WeChat. When WeChat cannot take it
     * (not installed, or the request is refused), the pay listeners hear a failure at once.
     */
    public void launch(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp,
                       String packageValue, String sign, String extData) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        // Registration comes before sendReq on every launch, with the same app id that the request
        // carries.
        api.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.packageValue = packageValue;
        req.sign = sign;
        req.extData = extData;
        // A true result only means WeChat took the request; the payment outcome arrives later by
        // another path.
        if (!api.sendReq(req)) {
            PayManager.getInstance().notifyFailure();
        }
    }
}
