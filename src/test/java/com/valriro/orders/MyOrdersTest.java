/*
 * Exercises my orders: an unpaid base-plan order is made with OrdersTestBase.buy, opened through
 * the order-list route, cancelled from its row or from its detail page, and checked against the
 * server's record and what the screens show. rows lays a tab's list out at phone size and reads
 * the order numbers from it. tabTitle walks the tab strip for its title views, and firstRow reads
 * the first laid-out row of the first tab. Waits go through waitFor because the lists and the
 * status text fill in asynchronously.
 */
package com.valriro.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import car.guard.cn.TestSupport;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valriro.business.adapter.FragmentListAdapter;
import com.valriro.business.base.BaseListFragment;
import com.valriro.business.model.Order;
import com.valriro.library.base.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import standin.cloud.OrderRoutes;

/** My orders: an unpaid order cancelled from its row moves to the cancelled tab; one cancelled on its detail page shows as cancelled. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MyOrdersTest extends OrdersTestBase {

    @After
    public void settle() throws InterruptedException {
        TestSupport.settle();
    }

    /** The order-number texts of the rows a tab shows. */
    private static String rows(ViewPager pager, int tab) {
        // getItem(tab) gives the page fragment. Its list is null until the view exists, and then
        // the result is "" so a waitFor keeps polling.
        BaseListFragment<?> fragment = (BaseListFragment<?>) ((FragmentListAdapter) pager.getAdapter()).getItem(tab);
        RecyclerView list = (RecyclerView) fragment.getRecyclerView();
        StringBuilder text = new StringBuilder();
        if (list != null) {
            // Lays the list out at a phone's size, so its rows exist as views.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
        // Children without an order_sn view are skipped. Two orders give text like "A;B;", so
        // contains() matches one order number among them.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView sn = list.getChildAt(i).findViewById(R.id.order_sn);
            if (sn != null) {
                text.append(sn.getText()).append(';');
            }
        }
        return text.toString();
    }

    /** Makes an unpaid base-plan order, opens my orders by its route and waits for the order's row in the first tab. */
    private ViewPager listWithUnpaidOrder(Order[] order) throws Exception {
        order[0] = buy(1, null).model.data;
        Intent route = new Intent(Intent.ACTION_VIEW, Uri.parse("sjzx://car.guard.cn/order/list"))
                .setClass(RuntimeEnvironment.getApplication(), MyOrderListActivity.class);
        MyOrderListActivity screen = open(MyOrderListActivity.class, route);
        ViewPager pager = screen.findViewById(R.id.view_pager);
        // The adapter check comes first because rows casts and reads through it.
        waitFor(() -> pager.getAdapter() != null && rows(pager, 0).contains(order[0].getOrder_sn()));
        return pager;
    }

    /** The title of a tab in the tab strip, by its index. */
    private static TextView tabTitle(ViewGroup indicator, int index) {
        // Titles are gathered depth-first, so index 3 is the fourth title in the strip's view
        // order.
        List<TextView> titles = new ArrayList<>();
        collectTitles(indicator, titles);
        return titles.get(index);
    }

    private static void collectTitles(View view, List<TextView> titles) {
        if (view instanceof IPagerTitleView) {
            // Every IPagerTitleView here is taken to be a TextView; any other kind would throw
            // ClassCastException.
            titles.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTitles(((ViewGroup) view).getChildAt(i), titles);
            }
        }
    }

    /** The first row of the first tab. */
    private static View firstRow(ViewPager pager) {
        BaseListFragment<?> all = (BaseListFragment<?>) ((FragmentListAdapter) pager.getAdapter()).getItem(0);
        // Returns null when nothing is laid out. The callers use it after listWithUnpaidOrder,
        // whose rows call has laid the list out.
        return ((RecyclerView) all.getRecyclerView()).getChildAt(0);
    }

    @Test
    public void cancellingAnUnpaidOrderMovesItToTheCancelledTab() throws Exception {
        Order[] made = new Order[1];
        ViewPager pager = listWithUnpaidOrder(made);
        Order order = made[0];
        // Four tabs: index 0 shows all orders and index 3 is where cancelled orders land.
        assertEquals(4, pager.getAdapter().getCount());

        View row = firstRow(pager);
        row.findViewById(R.id.cancel_button).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(com.valriro.business.R.id.dialog_positive).performClick();
        // Waits on the server's status, not on the UI, so the tab checks below start from a
        // cancelled order.
        waitFor(() -> OrderRoutes.order(order.orderId).status == OrderRoutes.CANCELLED);

        // A tap on a tab's title selects its page, and a swipe of the pager moves the selected title.
        ViewGroup indicator = pager.getRootView().findViewById(R.id.view_indicator);
        // Tapping the fourth title must select page 3 of the pager.
        tabTitle(indicator, 3).performClick();
        assertEquals(3, pager.getCurrentItem());
        waitFor(() -> rows(pager, 3).contains(order.getOrder_sn()));
        pager.setCurrentItem(1);
        // The title of the selected page takes the darker color and the others the lighter one, so
        // these two colors show the selection moved to title 1.
        assertEquals(0xFF333333, tabTitle(indicator, 1).getCurrentTextColor());
        assertEquals(0xFF999999, tabTitle(indicator, 3).getCurrentTextColor());
        // Tab 1 must no longer list the cancelled order.
        waitFor(() -> !rows(pager, 1).contains(order.getOrder_sn()));
    }

    @Test
    public void anOrderCancelledOnItsDetailPageShowsAsCancelled() throws Exception {
        Order[] made = new Order[1];
        ViewPager pager = listWithUnpaidOrder(made);
        firstRow(pager).performClick();
        // The row tap starts the detail screen, whose intent is read from the application's
        // shadow.
        OrderDetailActivity detail = open(OrderDetailActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        TextView status = detail.findViewById(R.id.tv_order_status);
        // This status text appears once the detail has loaded.
        waitFor(() -> "待支付".contentEquals(status.getText()));
        assertEquals(made[0].getOrder_sn(), ((TextView) detail.findViewById(R.id.tv_order_number)).getText().toString());

        detail.findViewById(R.id.cancel_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.valriro.business.R.id.dialog_positive).performClick();
        // The status text changes after the server accepts the cancel. The bottom bar then hides,
        // and the pay-time view shows the server's cancel_time.
        waitFor(() -> "已取消".contentEquals(status.getText()));
        assertEquals(OrderRoutes.CANCELLED, OrderRoutes.order(made[0].orderId).status);
        assertEquals(View.GONE, detail.findViewById(R.id.bottom_layout).getVisibility());
        assertEquals(OrderRoutes.order(made[0].orderId).cancel_time,
                ((TextView) detail.findViewById(R.id.tv_order_pay_time)).getText().toString());
    }
}
