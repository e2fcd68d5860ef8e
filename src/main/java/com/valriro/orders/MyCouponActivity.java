/*
 * Shows the user's coupons in three pages (unused, used, expired) inside a ViewPager with a tab
 * indicator. onCreate builds one CouponListFragment per title, passing types 1 to 3, keeps every
 * page alive, and builds a navigator whose tab labels come from the titles list. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy. CouponCountEvent posts arrive
 * on the main thread and rewrite the matching title with its count, after which the navigator is
 * rebuilt. The title bar's right text opens the coupon rules page in a web view.
 */
package com.valriro.orders;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.valriro.business.WebViewActivity;
import com.valriro.business.adapter.FragmentListAdapter;
import com.valriro.business.base.TitleBar;
import com.valriro.business.base.TitleBarActivity;
import com.valriro.orders.event.CouponCountEvent;
import com.valriro.orders.orderfragment.CouponListFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCouponActivity extends TitleBarActivity {

    private ViewPager viewPager;
    private MagicIndicator indicator;
    /**
     * Tab labels in page order. The navigator adapter reads them, and updateTabTitle replaces
     * entries by index.
     */
    private List<String> titles;

    /**
     * Builds a fresh navigator from the current titles and binds it to the pager each time it
     * runs. Title changes therefore only show after it runs again.
     */
    private void initNavigator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode, with every title weighted 1, spreads the tabs evenly across the width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Exact mode fixes the line under the selected tab at 15 dp wide and 2 dp tall,
                // with rounded ends.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 15));
                indicator.setRoundRadius(50.0f);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setColors(0xFF1AAB4C);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                // A title turns bold while it becomes selected and returns to normal weight while
                // it leaves.
                ColorTransitionPagerTitleView title = new ColorTransitionPagerTitleView(context) {
                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        super.onEnter(index, totalCount, enterPercent, leftToRight);
                        setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        super.onLeave(index, totalCount, leavePercent, leftToRight);
                        setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                    }
                };
                title.setNormalColor(0xFF999999);
                title.setSelectedColor(0xFF333333);
                title.setText(titles.get(position));
                title.setTextSize(14);
                int padding = UIUtil.dip2px(context, 10);
                title.setPadding(padding, 0, padding, 0);
                // Each title click moves the pager to that title's position, which is captured as
                // a final parameter.
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(position);
                    }
                });
                return title;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1;
            }
        });
        indicator.setNavigator(commonNavigator);
        // ViewPagerHelper forwards the pager's scroll and selection changes to the indicator.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    /**
     * Replaces the title at index. A count of "0" gives the plain title, and any other count
     * gives, for example, "<title> (3)" for "3". The navigator is then rebuilt, and the indicator
     * is told the page the pager currently shows.
     */
    private void updateTabTitle(CouponCountEvent event, int title_res, int index) {
        // Removing and then inserting at the same index keeps the list at three entries in the
        // same order.
        titles.remove(index);
        if(event.getCount()!= null && event.getCount().equals("0")){
            titles.add(index, getString(title_res));
        }else{
            titles.add(index, getString(title_res) + " (" + event.getCount() + ")");
        }
        initNavigator();
        // The new navigator is brought in line with the page the pager already shows.
        indicator.onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        // Registered before the pages are created, so CouponCountEvent posts reach updateNumber.
        // It is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);

        viewPager = findViewById(R.id.view_pager);
        indicator = findViewById(R.id.view_indicator);

        setStatusBarMode(0);

        TitleBar bar = getTitleBar();
        bar.setLeftDrawable(R.drawable.icon_title_bar_back);
        bar.setTitleText(R.string.coupon_my_coupon);
        bar.setRightText(R.string.coupon_instructions);
        bar.setRightTextColor(getResources().getColor(R.color.color666666));

        bar.setBackgroundColor(Color.WHITE);

        bar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the coupon rules page in the app's web view activity.
                WebViewActivity.startWebView(getSelf(), "http://test.api.service.example/h5/couponRule.html");
            }
        });

        List<Fragment> fragments = new ArrayList<>();
        titles = new ArrayList<>();
        titles.add(getString(R.string.order_no_use));
        titles.add(getString(R.string.order_use));
        titles.add(getString(R.string.order_expired));

        // The loop runs i from 1 to 3, so the page at title index i-1 gets type i. This matches
        // the event types 1 to 3 handled in updateNumber.
        for (int i = 1; i <= titles.size(); i++) {
            fragments.add(CouponListFragment.newInstance(i));
        }

        FragmentManager manager = getSupportFragmentManager();
        viewPager.setAdapter(new FragmentListAdapter(manager, fragments));
        // An offscreen limit equal to the page count keeps all three fragments alive while
        // switching pages.
        viewPager.setOffscreenPageLimit(fragments.size());

        viewPager.setCurrentItem(0);
        initNavigator();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateNumber(CouponCountEvent event){
        // TextUtils.isEmpty also rejects null, so null or empty counts are ignored. Types other
        // than 1, 2 and 3 fall through the switch and change nothing.
        if(!TextUtils.isEmpty(event.getCount())){
            switch (event.getType()) {
                case 1:
                    // Type n updates the title at index n-1, which is the page that was created
                    // with newInstance(n).
                    updateTabTitle(event, R.string.order_no_use, 0);
                    break;
                case 2:
                    updateTabTitle(event, R.string.order_use, 1);
                    break;
                case 3:
                    updateTabTitle(event, R.string.order_expired, 2);
                    break;
            }
        }
    }
}
