/*
 * Reaches each screen through a RouterHolder call, reads the started intent with started(), and
 * checks what the screen shows against data seeded through DeviceRoutes and OrderRoutes. The
 * covered screens are data usage, the video-plan choice, device activation with its success page,
 * and my coupons. texts flattens every TextView under a view into one ';'-joined string. rows lays
 * a RecyclerView out first so its rows exist as views to be read. The router is reset before each
 * test and settle runs after it.
 */
package com.valriro.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valriro.business.adapter.FragmentListAdapter;
import com.valriro.business.model.PlanInfo;
import com.valriro.business.base.BaseListFragment;
import com.valriro.business.router.RouterHolder;
import com.valriro.library.base.BaseApplication;

import car.guard.cn.TestSupport;
import car.guard.cn.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.cloud.DeviceRoutes;
import standin.cloud.OrderRoutes;

/** Data usage, choosing a video plan, device activation with its success page, and my coupons, each from its route. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OrderJobsTest extends OrdersTestBase {

    @After
    public void settle() throws InterruptedException {
        TestSupport.settle();
    }

    @Before
    public void resetRouter() {
        TestSupport.resetRouter();
    }

    /** The screen that the last router call or tap asked for. */
    private static Intent started() {
        // Each call takes the next intent off the queue, so one router call or tap matches one
        // call here; with none queued it returns null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** All the texts shown under a view, joined by ';'. */
    private static String texts(View view) {
        // The texts are collected depth-first, so a group holding labels "A" and "B" gives "A;B;".
        // A view that is neither a TextView nor a group gives "".
        if (view instanceof TextView) {
            return ((TextView) view).getText() + ";";
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /** The rows a list shows, laid out at a phone's size so they exist as views. */
    private static String rows(RecyclerView list) {
        // Without this fixed 1080×1920 layout the list would have no child views and texts would
        // return "".
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return texts(list);
    }

    @Test
    public void dataUsageShowsThePaidPlanAndRechargeOpensTopup() throws Exception {
        // Device 1 is bound and a base-plan order is bought and marked paid, so the usage screen
        // has a paid plan to show.
        DeviceRoutes.seedBound(account.user_id, 1, "CG10001");
        OrderRoutes.markPaid(buy(1, null).model.data.orderId, "支付宝");

        RouterHolder.getInstance().openFlowSelect(1);
        MobileDataSelectActivity screen = open(MobileDataSelectActivity.class, started());
        // The plan name appears only after the usage request returns, so the other fields are read
        // after this wait.
        waitFor(() -> "基础月包".contentEquals(screen.basePlanLayout.mFlowPlanName.getText()));
        assertEquals("3G", screen.basePlanLayout.mFlowPlanTotal.getText().toString());
        assertEquals(View.GONE, screen.videoLayout.getVisibility());
        // Only the base plan exists, so the video section is hidden and both usage lines read 0MB.
        assertEquals("视频上传;0MB;实时监控;0MB;", texts(screen.usedPlanLayout));

        screen.button.performClick();
        // The recharge button routes to topup for device 1 with device type 1.
        assertEquals("sjzx://car.guard.cn/flow/topup?deviceId=1&deviceTypeId=1", started().getDataString());
    }

    @Test
    public void aChosenVideoPlanReachesTheConfirmScreenWithItsPrice() throws Exception {
        RouterHolder.getInstance().openFlowTopUp(1, 1);
        MobileDataTopupActivity topup = open(MobileDataTopupActivity.class, started());
        ViewGroup tabs = (ViewGroup) topup.tabControlLayout.getChildAt(1);
        // Three tabs means the plans have loaded. Index 1 holds the video plans, and the first of
        // them is the one expected at 20.00.
        waitFor(() -> tabs.getChildCount() == 3);
        ((ViewGroup) tabs.getChildAt(1).findViewById(R.id.grid_layout)).getChildAt(0).performClick();
        topup.submitButton.performClick();
        Intent confirm = next(topup);
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        // The chosen plan travels to the confirm screen as the serialized "planInfo" extra.
        PlanInfo plan = (PlanInfo) confirm.getSerializableExtra("planInfo");
        assertEquals("视频月包 20.00", plan.name + " " + plan.price);
    }

    @Test
    public void anActivationPaidByTheTestClosesItsScreensAndShowsItsGiftedCoupons() throws Exception {
        DeviceRoutes.seedBound(account.user_id, 2, "CG10002");
        // Activation is for device 2, which was bound just above.
        RouterHolder.getInstance().activateDevice(2, 1);
        DeviceActiveActivity active = open(DeviceActiveActivity.class, started());
        waitFor(active.button::isEnabled);
        // The button is enabled once the list has loaded, and the list then holds two items.
        assertEquals(2, active.listView.getAdapter().getCount());
        active.button.performClick();
        Intent payIntent = waitForNext(active);
        int orderId = payIntent.getIntExtra("orderId", 0);
        assertEquals("99.00", payIntent.getStringExtra("orderPrice"));
        OrderPayActivity pay = open(OrderPayActivity.class, payIntent);

        // The test pays: the provider's notice to the cloud, then WeChat's answer to the entry activity.
        OrderRoutes.markPaid(orderId, "微信支付");
        PayResp resp = new PayResp();
        resp.errCode = PayResp.ErrCode.ERR_OK;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
        // A successful payment finishes both the pay screen and the activation screen.
        waitFor(pay::isFinishing);
        assertTrue(active.isFinishing());

        ActiveSuccessActivity success = open(ActiveSuccessActivity.class, next(pay));
        RecyclerView gifts = success.findViewById(R.id.rv_coupon);
        // The adapter is set only once the gifted coupons arrive, so rows runs after this wait.
        waitFor(() -> gifts.getAdapter() != null);
        String shown = rows(gifts);
        // shown is the failure message, so a miss prints the texts the list held.
        assertTrue(shown, shown.contains("激活赠券") && shown.contains("视频赠券"));
        assertEquals("设备已激活", ((TextView) success.findViewById(R.id.tv_big_title)).getText().toString());
        success.findViewById(R.id.check_coupon).performClick();
        assertEquals(MyCouponActivity.class.getName(), next(success).getComponent().getClassName());
    }

    @Test
    public void myCouponsListsEachStatusInItsTabAndCountsTheUnused() throws Exception {
        RouterHolder.getInstance().openMyCoupon();
        Activity screen = open(MyCouponActivity.class, started());
        ViewPager pager = screen.findViewById(R.id.view_pager);
        FragmentListAdapter tabs = (FragmentListAdapter) pager.getAdapter();
        // The lambda cannot write to a local String, so each tab's texts go into this array; t
        // copies tab because the loop variable is not effectively final.
        String[] shown = new String[3];
        for (int tab = 0; tab < 3; tab++) {
            pager.setCurrentItem(tab);
            BaseListFragment<?> fragment = (BaseListFragment<?>) tabs.getItem(tab);
            int t = tab;
            // The assignment inside the condition keeps the latest read. The wait ends once the
            // texts contain "-", which an empty list's texts never do.
            waitFor(() -> fragment.getRecyclerView() != null
                    && (shown[t] = rows((RecyclerView) fragment.getRecyclerView())).contains("-"));
        }
        // Each tab lists only its own coupons: a coupon checked present in one tab is checked
        // absent from another.
        assertTrue(shown[0], shown[0].contains("基础流量券") && shown[0].contains("大额券") && !shown[0].contains("无门槛5元"));
        assertTrue(shown[1], shown[1].contains("无门槛5元") && !shown[1].contains("大额券"));
        assertTrue(shown[2], shown[2].contains("无门槛8元") && !shown[2].contains("大额券"));
        // The tab strip's first title carries the unused count, 4 here, and may fill in after the
        // lists do.
        waitFor(() -> texts(screen.findViewById(R.id.view_indicator)).contains("未使用 (4)"));
    }
}
