/*
 * Declares the Retrofit calls for creating, reading, cancelling and listing orders, getting signed
 * payment data for WeChat Pay or Alipay, and fetching coupons and order tabs. Orders are referred
 * to by an int id in getOrderInfo, cancelOrder and both payment calls.
 */
package com.valriro.business.api;

import com.valriro.business.model.AliSignData;
import com.valriro.business.model.Coupon;
import com.valriro.business.model.Order;
import com.valriro.business.model.OrderList;
import com.valriro.business.model.OrderTab;
import com.valriro.business.model.WxSignData;
import com.valriro.library.model.BaseModel;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface OrderApi {
    @POST("order/order")
    @FormUrlEncoded
    Observable<BaseModel<Order>> createOrder(@Field("deviceId") int deviceId, @Field("couponId") String couponId, @Field("info") String info);

    @GET("order/info")
    Observable<BaseModel<Order>> getOrderInfo(@Query("orderId") int orderId);

    @PUT("order/cancelOrder")
    @FormUrlEncoded
    Observable<BaseModel> cancelOrder(@Field("orderId") int orderId);

    /**
     * The payment calls name the id order_id, while the order calls use orderId; each name must
     * match the field the server reads.
     */
    @POST("payment/payByWechat")
    @FormUrlEncoded
    Observable<BaseModel<WxSignData>> payByWechat(@Field("order_id") int orderId);

    @POST("payment/payByAlipay")
    @FormUrlEncoded
    Observable<BaseModel<AliSignData>> payByAlipay(@Field("order_id") int orderId);

    @GET("order/getOrderTab")
    Observable<BaseModel<List<OrderTab>>> getOrderTabs();

    /**
     * status, plan_type and plan_id are Strings, so passing null leaves that parameter out of the
     * URL, while page, page_size and source are ints and are always sent.
     */
    @GET("user_coupon/index")
    Observable<BaseModel<Coupon>> getCoupons(@Query("page")int page,@Query("page_size")int page_size,@Query("status")  String status,
                           @Query("source")int source,@Query("plan_type")String plan_type,@Query("plan_id") String plan_id);

    @GET("user_coupon/getUnread")
    Observable<BaseModel<Coupon>> getUnreadCoupons();

    @GET("order/orderList")
    Observable<BaseModel<OrderList>> getOrderList(@Query("status") int status, @Query("pageNum") int pageNum);
}
