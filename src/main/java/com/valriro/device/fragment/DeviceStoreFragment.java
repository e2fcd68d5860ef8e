/*
 * Hosts two DeviceFileFragment pages, "front" then "rear", in a ViewPager under a MagicIndicator
 * tab strip. initView builds the titles, pages and pager adapter and then calls initNavigator,
 * whose adapter reads titleList, so the titles must exist first. ViewPagerHelper.bind keeps the
 * indicator in step with page swipes, and tapping a title moves the pager.
 */
package com.valriro.device.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.valriro.business.adapter.FragmentListAdapter;
import com.valriro.device.R;
import com.valriro.library.base.LazyFragment;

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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class DeviceStoreFragment extends LazyFragment {

    private ViewPager viewPager;
    private MagicIndicator indicator;

    /**
     * Order must match the pages: index 0 is the camera title for "front" and index 1 the rear
     * camera title for "rear".
     */
    private List<String> titleList;
    private String[] titles;

    public static Fragment newInstance() {
        Fragment fragment = new DeviceStoreFragment();
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_device_store;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        viewPager = rootView.findViewById(R.id.view_pager);
        indicator = rootView.findViewById(R.id.view_indicator);

        titles = new String[]{getString(R.string.title_device_store_camera), getString(R.string.title_device_store_rear_camera)};

        titleList = Arrays.asList(titles);

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(DeviceFileFragment.newInstance("front"));
        fragmentList.add(DeviceFileFragment.newInstance("rear"));

        // The child manager ties the nested pages to this fragment's lifecycle rather than the
        // activity's.
        FragmentManager fm = getChildFragmentManager();
        FragmentListAdapter adapter = new FragmentListAdapter(fm, fragmentList);
        viewPager.setAdapter(adapter);
        // A limit equal to the page count, 2, keeps both pages alive, so switching tabs does not
        // reload a page.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setCurrentItem(0);

        initNavigator();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initNavigator() {
        CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Falls back to zero tabs if the titles are not built yet.
                return titleList == null ? 0 : titleList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed width set below instead of the title's
                // width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 18));
                indicator.setRoundRadius(50);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                // The same colour value as selected titles, so the underline matches the active
                // tab.
                indicator.setColors(0xFF1AAB4C);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(0xFF898989);
                colorTransitionPagerTitleView.setSelectedColor(0xFF1AAB4C);
                colorTransitionPagerTitleView.setText(titleList.get(position));
                colorTransitionPagerTitleView.setTextSize(14.0f);
                int padding = UIUtil.dip2px(context, 16);
                colorTransitionPagerTitleView.setPadding(padding, 0, padding, 0);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is final so this listener can capture it, and each title
                        // selects its own page.
                        viewPager.setCurrentItem(position);
                    }
                });
                return colorTransitionPagerTitleView;
            }
        });
        indicator.setNavigator(navigator);
        // The indicator is bound after setNavigator so it follows pager scrolls and selections.
        ViewPagerHelper.bind(indicator, viewPager);
    }
}
