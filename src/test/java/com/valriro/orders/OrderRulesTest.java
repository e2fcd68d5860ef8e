package com.valriro.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import car.guard.cn.TestSupport;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valriro.business.model.Coupon;
import com.valriro.business.model.Order;
import com.valriro.business.net.api.OrderApi;
import com.valriro.library.base.BaseApplication;
import com.valriro.library.model.BaseModel;

import car.guard.cn.TestSupport.Result;
import car.guard.cn.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Clock;
import java.time.Duration;

import standin.cloud.OrderRoutes;

/** The rules the jobs rest on: the best coupon, the order price, the pay window and the pay answer codes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OrderRulesTest extends OrdersTestBase {

    @After
    public void settle() throws InterruptedException {
        TestSupport.settle();
    }

    private Coupon coupons(String status, int source, String planType, String planId) throws InterruptedException {
        Result<BaseModel<Coupon>> reply = new Result<>();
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
        assertEquals("优惠券不可用", buy(1, big).failureMessage);
        assertEquals("300.00", buy(2, null).model.data.getTotal_price());
        Order order = buy(2, big).model.data;
        assertEquals("250.00", order.getTotal_price());
        assertEquals("50", order.getCoupon_value());
        // A used coupon can't pay for a second order.
        assertEquals("优惠券不可用", buy(2, big).failureMessage);
    }

    @Test
    public void anUnpaidOrderIsCancelledWhenItsPayWindowEndsAndGivesItsCouponBack() throws Exception {
        Order order = buy(1, account.user_id + "-2").model.data;
        assertEquals(String.valueOf(OrderRoutes.PAY_WINDOW_SECONDS), order.getFree_pay_time());
        OrderRoutes.clock = Clock.offset(Clock.systemDefaultZone(), Duration.ofSeconds(OrderRoutes.PAY_WINDOW_SECONDS));
        Result<BaseModel<Order>> info = new Result<>();
        OrderApi.getOrder(order.orderId, info);
        assertEquals(OrderStatus.STATUS_CANCELLED, info.await().model.data.getStatus());
        assertEquals("0", info.model.data.getFree_pay_time());
        assertEquals(20, coupons(null, 2, "1", "1").getList().get(0).getValue());
    }

    @Test
    public void weChatAnswerCodesBecomeSuccessCancelOrFailure() throws Exception {
        Answers answers = new Answers();
        PaymentHelper.registerPayListener(answers);
        for (int code : new int[]{PayResp.ErrCode.ERR_OK, PayResp.ErrCode.ERR_USER_CANCEL, PayResp.ErrCode.ERR_COMM}) {
            PayResp resp = new PayResp();
            resp.errCode = code;
            WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
            entry.onResp(resp);
            assertTrue(entry.isFinishing());
        }
        waitFor(() -> answers.heard.size() == 3);
        PaymentHelper.unregisterPayListener(answers);
        assertEquals("[success, cancel, failure]", answers.heard.toString());
    }
}
