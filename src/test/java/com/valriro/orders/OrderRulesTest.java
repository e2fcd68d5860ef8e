package com.valriro.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.model.Coupon;
import com.valriro.business.model.Order;
import com.valriro.business.model.PlanInfo;
import com.valriro.business.net.api.OrderApi;
import com.valriro.library.base.BaseApplication;
import com.valriro.library.model.BaseModel;
import com.valriro.pay.listener.PayStateListener;

import car.guard.cn.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Clock;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.cloud.OrderRoutes;

/** The rules the jobs rest on: the best coupon, the order price, the pay window and the pay answer codes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OrderRulesTest extends OrdersTestBase {

    /** Keeps what a request answered. */
    static class Reply<T extends BaseModel> extends ModelCallback<T> {
        T model;
        String failure;
        boolean done;

        @Override
        public void onSuccess(T model) {
            this.model = model;
            done = true;
        }

        @Override
        public void onFailure(int code, String message) {
            failure = message;
            done = true;
        }

        Reply<T> await() throws InterruptedException {
            waitFor(() -> done);
            return this;
        }
    }

    private Reply<BaseModel<Order>> buy(int planId, String couponId) throws InterruptedException {
        PlanInfo plan = new PlanInfo();
        plan.id = planId;
        plan.quantity = 1;
        List<PlanInfo> plans = new ArrayList<>();
        plans.add(plan);
        Reply<BaseModel<Order>> reply = new Reply<>();
        OrderApi.createOrder(1, couponId, plans, reply);
        return reply.await();
    }

    private Coupon coupons(String status, int source, String planType, String planId) throws InterruptedException {
        Reply<BaseModel<Coupon>> reply = new Reply<>();
        OrderApi.receiveCoupon(1, 20, status, source, planType, planId, reply);
        return reply.await().model.data;
    }

    @Test
    public void theBestUsableCouponLeadsAndTheOthersSayWhy() throws Exception {
        Coupon forBasePlan = coupons(null, 2, "1", "1");
        assertEquals(2, forBasePlan.getUsable());
        assertEquals(20, forBasePlan.getList().get(0).getValue());
        assertEquals("", forBasePlan.getList().get(0).getReason());
        assertEquals(10, forBasePlan.getList().get(1).getValue());
        assertEquals("满200元可用", forBasePlan.getList().get(2).getReason());
        assertEquals("不适用于该套餐", forBasePlan.getList().get(3).getReason());
        // The video coupon is for the video plan only.
        assertEquals(15, coupons(null, 2, "2", "11").getList().get(0).getValue());
        // The tabs: unused, used, expired.
        assertEquals("4", coupons("1", 1, null, null).getCount());
        assertEquals("1", coupons("2", 1, null, null).getCount());
        assertEquals("1", coupons("3", 1, null, null).getCount());
    }

    @Test
    public void anOrderCostsItsPlansLessAnApplicableCoupon() throws Exception {
        String big = account.user_id + "-3";
        assertEquals("优惠券不可用", buy(1, big).failure);
        assertEquals("300.00", buy(2, null).model.data.getTotal_price());
        Order order = buy(2, big).model.data;
        assertEquals("250.00", order.getTotal_price());
        assertEquals("50", order.getCoupon_value());
        // A used coupon can't pay for a second order.
        assertEquals("优惠券不可用", buy(2, big).failure);
    }

    @Test
    public void anUnpaidOrderIsCancelledWhenItsPayWindowEndsAndGivesItsCouponBack() throws Exception {
        Order order = buy(1, account.user_id + "-2").model.data;
        assertEquals(String.valueOf(OrderRoutes.PAY_WINDOW_SECONDS), order.getFree_pay_time());
        OrderRoutes.clock = Clock.offset(Clock.systemDefaultZone(), Duration.ofSeconds(OrderRoutes.PAY_WINDOW_SECONDS));
        Reply<BaseModel<Order>> info = new Reply<>();
        OrderApi.getOrder(order.orderId, info);
        assertEquals(OrderStatus.STATUS_CANCELLED, info.await().model.data.getStatus());
        assertEquals("0", info.model.data.getFree_pay_time());
        assertEquals(20, coupons(null, 2, "1", "1").getList().get(0).getValue());
    }

    @Test
    public void weChatAnswerCodesBecomeSuccessCancelOrFailure() throws Exception {
        List<String> heard = new ArrayList<>();
        PayStateListener listener = new PayStateListener() {
            @Override
            public void onSuccess() {
                heard.add("success");
            }

            @Override
            public void onFailure() {
                heard.add("failure");
            }

            @Override
            public void onCancel() {
                heard.add("cancel");
            }
        };
        PaymentHelper.registerPayListener(listener);
        for (int code : new int[]{PayResp.ErrCode.ERR_OK, PayResp.ErrCode.ERR_USER_CANCEL, PayResp.ErrCode.ERR_COMM}) {
            PayResp resp = new PayResp();
            resp.errCode = code;
            WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
            entry.onResp(resp);
            assertTrue(entry.isFinishing());
        }
        waitFor(() -> heard.size() == 3);
        PaymentHelper.unregisterPayListener(listener);
        assertEquals("[success, cancel, failure]", heard.toString());
    }
}
