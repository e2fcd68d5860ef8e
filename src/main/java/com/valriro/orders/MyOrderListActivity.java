/*
 * Shows the user's orders as swipeable tabs. onCreate fetches the tab list from OrderApi, builds
 * one OrderListFragment per tab status for a ViewPager, then wires a MagicIndicator strip whose
 * titles come from the same list. The tab titles field is filled only in the success callback, and
 * initIndicator reads it, so the indicator can only be set up after the data arrives. Tapping a
 * title moves the pager, and ViewPagerHelper keeps the strip in step with swipes.
 */
package com.valriro.orders;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.valriro.business.adapter.FragmentListAdapter;
import com.valriro.business.base.TitleBar;
import com.valriro.business.base.TitleBarActivity;
import com.valriro.business.model.OrderTab;
import com.valriro.business.net.api.OrderApi;
import com.valriro.business.callback.ModelCallback;
import com.valriro.library.model.BaseModel;
import com.valriro.library.utils.CollectionUtils;
import com.valriro.orders.orderfragment.OrderListFragment;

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

public class MyOrderListActivity extends TitleBarActivity {
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    /**
     * Null until the tab request succeeds; title i names the page built from the same OrderTab as
     * fragment i.
     */
    private List<String> tabTitles;

    /**
     * Must run after tabTitles is filled, because the navigator adapter's count and every title
     * are read from that list.
     */
    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode with an equal weight of 1 per title spreads the tabs evenly across the strip
        // instead of making it scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Exact mode draws the line at the fixed 15dp width set below rather than
                // stretching it to the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 15));
                indicator.setRoundRadius(50);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setColors(0xFF1AAB4C);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ColorTransitionPagerTitleView indicatorTitle = new ColorTransitionPagerTitleView(context);
                indicatorTitle.setNormalColor(0xFF999999);
                indicatorTitle.setSelectedColor(0xFF333333);
                indicatorTitle.setText(tabTitles.get(position));
                indicatorTitle.setTextSize(14);
                int padding = UIUtil.dip2px(context, 10);
                indicatorTitle.setPadding(padding, 0, padding, 0);
                indicatorTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(position);
                    }
                });
                return indicatorTitle;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1.f;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards pager scroll and selection events to the indicator so its line and
        // title colours follow swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        viewPager = findViewById(R.id.view_pager);
        magicIndicator = findViewById(R.id.view_indicator);
        setTitleElevation(0);
        TitleBar titleBar = getTitleBar();
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);
        titleBar.setTitleText(R.string.title_my_oder);
        titleBar.setBackgroundColor(Color.WHITE);

        OrderApi.getOrderTabs(new ModelCallback<BaseModel<List<OrderTab>>>() {
            @Override
            public void onSuccess(BaseModel<List<OrderTab>> listBaseModel) {
                // An empty or missing tab list returns here, leaving the pager without an adapter
                // and the indicator unset.
                if (CollectionUtils.isEmpty(listBaseModel.data)) {
                    return;
                }
                List<Fragment> fragments = new ArrayList<>();
                tabTitles = new ArrayList<>();
                for (OrderTab tab : listBaseModel.data) {
                    fragments.add(OrderListFragment.newInstance(tab.status));
                    tabTitles.add(tab.tab);
                }
                FragmentManager manager = getSupportFragmentManager();
                viewPager.setAdapter(new FragmentListAdapter(manager, fragments));
                // A limit equal to the page count keeps every tab's fragment alive while
                // switching; with 4 tabs, all 4 stay loaded.
                viewPager.setOffscreenPageLimit(fragments.size());
                viewPager.setCurrentItem(0);
                // Called last because it reads tabTitles, which is complete only after the loop.
                initIndicator();
            }
        });
    }
}
