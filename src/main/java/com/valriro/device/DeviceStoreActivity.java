/*
 * Shows a device store screen with two swipeable fragment pages and a row of tab titles placed in
 * the title bar. onCreate builds the two titles and the two fragments in matching order and hands
 * the fragments to the pager adapter. It then calls initIndicator, which wires a MagicIndicator
 * navigator whose tab count and text come from titleList, so titleList must be set first. Tapping
 * a title moves the ViewPager to that index, and ViewPagerHelper keeps the highlighted title in
 * step with swipes. Callers open the screen through start, which passes a device id that onCreate
 * reads back from the intent extra.
 */
package com.valriro.device;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valriro.business.adapter.FragmentListAdapter;
import com.valriro.business.base.TitleBarActivity;
import com.valriro.device.fragment.DeviceStoreFragment;
import com.valriro.device.fragment.DeviceStoreFragment2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class DeviceStoreActivity extends TitleBarActivity {
    /**
     * Intent extra key shared by start, which writes the id, and onCreate, which reads it back;
     * both must use this one key.
     */
    private static final String DEVICE_ID_KEY = "deviceId";


    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private FragmentListAdapter pagerAdapter;
    private String[] titleArray;
    private List<String> titleList;
    private String deviceId;


    private void initIndicator() {
        bindNavigator();

    }

    private void bindNavigator() {
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reports zero tabs while titleList is null; onCreate sets it before initIndicator
                // runs, so here the count is two.
                return titleList == null ? 0 : titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // One title view per tab: gray when idle, green when selected, and
                // ColorTransitionPagerTitleView blends between the two colors while a page is
                // being swiped.
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(0xff666666);
                simplePagerTitleView.setSelectedColor(0xff1AAB4C);
                simplePagerTitleView.setText(titleList.get(index));
                simplePagerTitleView.setTextSize(17);
                // 15 dp of horizontal padding is converted to pixels for the screen density, e.g.
                // 45 px on a 3x display.
                int padding = UIUtil.dip2px(context, 15);
                simplePagerTitleView.setPadding(padding, 0, padding, 0);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is captured per view, so tapping the second title selects pager
                        // page 1.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is supplied, so the selected tab is shown only by its title color.
                return null;
            }

        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator, so swiping updates
        // the highlighted title.
        ViewPagerHelper.bind(magicIndicator, viewPager);


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    /**
     * deviceId may be null, in which case getStringExtra in onCreate also yields null.
     */
    public static void start(Context context, String deviceId) {
        Intent intent = new Intent();
        intent.setClass(context, DeviceStoreActivity.class);
        intent.putExtra(DEVICE_ID_KEY, deviceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_store);
        viewPager = findViewById(R.id.vp_plaza);
        getTitleBar().setLeftDrawable(R.drawable.icon_title_bar_back);

        deviceId = getIntent().getStringExtra(DEVICE_ID_KEY);

        // Order must match fragmentList below: the first title pairs with DeviceStoreFragment2,
        // the second with DeviceStoreFragment.
        titleArray = new String[]{
                getString(R.string.title_device_store_video),
                getString(R.string.title_device_store_picture)
        };

        // Arrays.asList wraps the array as a fixed-size list, so titles cannot be added or removed
        // through titleList.
        titleList = Arrays.asList(titleArray);
        // The tab strip is taken from the title bar rather than from the layout set above.
        magicIndicator = titleBar.getTitleMagicIndicator();
        magicIndicator.setVisibility(View.VISIBLE);
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(DeviceStoreFragment2.newInstance());
        fragmentList.add(DeviceStoreFragment.newInstance());
        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragmentList);

        viewPager.setAdapter(pagerAdapter);
        // With the limit equal to the page count, here 2, both fragments stay alive instead of
        // being destroyed when off screen.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        // Must run after viewPager, pagerAdapter and titleList are set, since the navigator reads
        // titleList and binds to viewPager.
        initIndicator();
    }
}
