/*
 * Order, payment and coupon requests, all built on the device API from ApiProvider. Each is handed
 * with the caller's ModelCallback to RequestHelper.subscribe, so every method returns nothing and
 * delivers its result through the callback. createOrder is the only method that transforms an
 * argument: it serializes the plan list to JSON before the call.
 */
package com.valriro.business.net.api;

import com.valriro.business.api2.ApiProvider;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.model.AliSignData;
import com.valriro.business.model.Coupon;
import com.valriro.business.model.Order;
import com.valriro.business.model.OrderList;
import com.valriro.business.model.OrderTab;
import com.valriro.business.model.PlanInfo;
import com.valriro.business.model.WxSignData;
import com.valriro.business.request.RequestHelper;
import com.valriro.library.json.JsonHelper;
import com.valriro.library.model.BaseModel;

import java.util.List;

public class OrderApi {

    public static void deleteOrder(int id, ModelCallback<BaseModel> callback) {
        RequestHelper.subscribe(ApiProvider.getDeviceApi().cancelOrder(id), callback);
    }

    public static void createOrder(int packageId, String voucherId, List<PlanInfo> list,
                                   ModelCallback<BaseModel<Order>> callback) {
        // JsonHelper.toJson turns the PlanInfo list into one string, sent as a single parameter
        // after packageId and voucherId, so the plans travel as text rather than as separate
        // fields.
        String json = JsonHelper.toJson(list);
        RequestHelper.subscribe(ApiProvider.getDeviceApi().createOrder(packageId, voucherId, json), callback);
    }

    /**
     * getAliSignData and getWxSignData both take an order id. They differ only in the endpoint,
     * payByAlipay or payByWechat, and in the sign-data model the callback receives.
     */
    public static void getAliSignData(int id, ModelCallback<BaseModel<AliSignData>> callback) {
        RequestHelper.subscribe(ApiProvider.getDeviceApi().payByAlipay(id), callback);
    }

    /**
     * All six coupon fields are forwarded in declaration order to getCoupons; campaign_id,
     * serial_number and channel are ints, the rest strings.
     */
    public static void receiveCoupon(int campaign_id, int serial_number, String prefix, int channel,
                                     String scene, String source, ModelCallback<BaseModel<Coupon>> callback) {
        RequestHelper.subscribe(ApiProvider.getDeviceApi().getCoupons(campaign_id, serial_number, prefix, channel, scene, source), callback);
    }

    public static void getCoupon(ModelCallback<BaseModel<Coupon>> callback) {
        RequestHelper.subscribe(ApiProvider.getDeviceApi().getUnreadCoupons(), callback);
    }

    public static void getOrder(int id, ModelCallback<BaseModel<Order>> callback) {
        RequestHelper.subscribe(ApiProvider.getDeviceApi().getOrderInfo(id), callback);
    }

    public static void getOrderList(int page, int size, ModelCallback<BaseModel<OrderList>> callback) {
        RequestHelper.subscribe(ApiProvider.getDeviceApi().getOrderList(page, size), callback);
    }

    public static void getOrderTabs(ModelCallback<BaseModel<List<OrderTab>>> callback) {
        RequestHelper.subscribe(ApiProvider.getDeviceApi().getOrderTabs(), callback);
    }

    public static void getWxSignData(int id, ModelCallback<BaseModel<WxSignData>> callback) {
        RequestHelper.subscribe(ApiProvider.getDeviceApi().payByWechat(id), callback);
    }
}
