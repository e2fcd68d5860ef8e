/*
 * Buys a plan through the screens, from topup to plan choice to order confirmation with the
 * preselected coupon to the pay screen. The tests then check the order the server holds and the
 * extras the pay screen receives. Each screen is opened from the intent the previous one started,
 * using OrdersTestBase's open, next and waitForNext. For WeChat, installWeChat must run before the
 * pay tap so the SDK finds an installed app. The payment is then completed by marking the order
 * paid on the server and then handing WXPayEntryActivity an ERR_OK PayResp, in that order. Pay
 * listeners are registered before the tap and unregistered once heard, so no test leaves one
 * behind.
 */
package com.valriro.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import car.guard.cn.TestSupport;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valriro.library.base.BaseApplication;

import car.guard.cn.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import standin.cloud.OrderRoutes;

/** Buying a plan with the best coupon, then paying it: unpaid by default, paid only when the test says so. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BuyAndPayTest extends OrdersTestBase {

    @After
    public void settle() throws InterruptedException {
        TestSupport.settle();
    }

    /** Topup → pick the 30.00 base plan → confirm with the preselected best coupon (20) → an order of 10.00. */
    private Intent buyBasePlanWithBestCoupon() throws Exception {
        // The route carries deviceId 1 and deviceTypeId 1. setClass pins it to the topup screen so
        // open() builds that screen with the route's data.
        Intent route = new Intent(Intent.ACTION_VIEW, Uri.parse("sjzx://car.guard.cn/flow/topup?deviceId=1&deviceTypeId=1"));
        MobileDataTopupActivity topup = open(MobileDataTopupActivity.class, route.setClass(RuntimeEnvironment.getApplication(), MobileDataTopupActivity.class));
        // Child 1 of tabControlLayout holds the plan tabs. Three children means the plans have
        // loaded; the grid in child 2 holds the base plan at index 0.
        ViewGroup tabs = (ViewGroup) topup.tabControlLayout.getChildAt(1);
        waitFor(() -> tabs.getChildCount() == 3);
        ViewGroup grid = tabs.getChildAt(2).findViewById(R.id.grid_layout);
        grid.getChildAt(0).findViewById(R.id.item_layout).performClick();
        topup.submitButton.performClick();

        ConfirmOrderActivity confirm = open(ConfirmOrderActivity.class, next(topup));
        TextView couponLabel = confirm.findViewById(R.id.label_order_choose_coupon);
        // The label gains its count suffix only after the coupons arrive, so clicking earlier
        // could open an empty choice.
        waitFor(() -> couponLabel.getText().toString().endsWith("张可用"));
        couponLabel.performClick();
        ChoiceCouponActivity choice = open(ChoiceCouponActivity.class, next(confirm));
        waitFor(() -> !choice.getCoupons().isEmpty());
        // The first coupon is already checked, so confirming without a tap keeps it. The label
        // then reads a 20 discount, and 30.00 − 20 gives the 10.00 order.
        assertTrue(choice.getCoupons().get(0).isChecked());
        choice.getTitleBar().getTitleBarRight().performClick();
        assertEquals("-¥20", couponLabel.getText().toString());

        confirm.findViewById(R.id.button).performClick();
        // The pay intent comes only after the order request, so it is waited for instead of read
        // at once.
        Intent pay = waitForNext(confirm);
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        return pay;
    }

    /** Installs WeChat as its SDK checks it (package, signing certificate, pay entry): a request reaches it, and nothing answers. */
    private static void installWeChat() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The signature is read by reflection from the SDK's own WX_APP_SIGNATURE field, so the
        // installed package carries the certificate the SDK compares against.
        weChat.signatures = new Signature[]{new Signature((String) ReflectionHelpers.getStaticField(
                Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE"))};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.applicationInfo.metaData = new Bundle();
        // This meta-data names the pay entry class the request is sent to. No activity of that
        // name exists, so nothing answers.
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntryActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    @Test
    public void aPlanBoughtWithTheBestCouponIsAnOrderAtPlanPriceLessCoupon() throws Exception {
        Intent pay = buyBasePlanWithBestCoupon();
        // The server's order, looked up by the orderId extra, holds the plan price and the price
        // after the coupon; the pay screen must show the same price.
        OrderRoutes.Order order = OrderRoutes.order(pay.getIntExtra("orderId", 0));
        assertEquals("30.00", order.original_total_price);
        assertEquals("10.00", order.total_price);
        assertEquals("10.00", pay.getStringExtra("orderPrice"));
    }

    @Test
    public void alipaysUnpaidAnswerReachesTheListenersAsAFailure() throws Exception {
        Intent pay = buyBasePlanWithBestCoupon();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OrderPayActivity screen = open(OrderPayActivity.class, pay);
        Answers answers = new Answers();
        // Registered before the tap so the answer cannot arrive unheard.
        PaymentHelper.registerPayListener(answers);
        View button = screen.findViewById(R.id.button);
        // The pay button is tapped only once it is enabled.
        waitFor(button::isEnabled);
        button.performClick();
        waitFor(() -> !answers.heard.isEmpty());
        PaymentHelper.unregisterPayListener(answers);
        // Exactly one answer, and it is a failure.
        assertEquals("[failure]", answers.heard.toString());
    }

    @Test
    public void weChatPaidByTheTestReachesPaymentSuccess() throws Exception {
        Intent pay = buyBasePlanWithBestCoupon();
        int orderId = pay.getIntExtra("orderId", 0);
        OrderPayActivity screen = open(OrderPayActivity.class, pay);
        Answers answers = new Answers();
        PaymentHelper.registerPayListener(answers);
        View button = screen.findViewById(R.id.button);
        waitFor(button::isEnabled);
        // WeChat is chosen before the tap; installWeChat also runs before the tap, so the SDK sees
        // the app when the request goes out.
        screen.findViewById(R.id.wx_pay).performClick();
        installWeChat();
        button.performClick();
        // The PayReq goes out to WeChat with the stand-in's prepay id; nothing answers yet.
        Intent sent = waitForNext(screen);
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        // The prepay id in the request is "wx" followed by the order's order_sn, as the server's
        // order route builds it.
        assertEquals("wx" + OrderRoutes.order(orderId).order_sn, sent.getStringExtra("_wxapi_payreq_prepayid"));
        assertEquals("[]", answers.heard.toString());

        // The test pays: the provider's notice to the cloud, then WeChat's answer to the entry activity.
        OrderRoutes.markPaid(orderId, "微信支付");
        PayResp resp = new PayResp();
        resp.errCode = PayResp.ErrCode.ERR_OK;
        // onResp is called directly on a freshly built entry activity, as WeChat's callback would
        // arrive.
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
        waitFor(() -> answers.heard.size() == 1);
        PaymentHelper.unregisterPayListener(answers);
        // The pay screen starts the success screen itself, and that screen has to show the same
        // order number.
        Intent success = next(screen);
        assertNotNull(success);
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        PaySuccessActivity done = open(PaySuccessActivity.class, success);
        assertEquals(OrderRoutes.order(orderId).order_sn, ((TextView) done.findViewById(R.id.order_sn)).getText().toString());
    }
}
