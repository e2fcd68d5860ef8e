/*
 * Tabbed screen with three device file lists, front, rear and stop, under a strip of titles.
 * initView builds the titles and the fragments in the same order, so title i labels page i.
 * initIndicator builds a navigator from the titles and binds it to the pager, so swiping moves the
 * tab highlight and tapping a title selects its page.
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

public class DeviceStoreFragment2 extends LazyFragment {

    private ViewPager viewPager;
    private MagicIndicator indicator;

    /**
     * The array is built once in initView; titleList is a view of it that feeds the navigator
     * adapter.
     */
    private String[] titles;
    private List<String> titleList;

    public static Fragment newInstance() {
        Fragment fragment = new DeviceStoreFragment2();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_device_store;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        viewPager = view.findViewById(R.id.view_pager);

        indicator = view.findViewById(R.id.view_indicator);

        titles = new String[]{
                getString(R.string.title_device_store_camera),
                getString(R.string.title_device_store_rear_camera),
                getString(R.string.title_device_store_stop)
        };

        titleList = Arrays.asList(titles);

        // 视频类型：
        // 前--Normal
        // 后--Normal
        // stop--Event
        List<Fragment> fragments = new ArrayList<>();
        // The order here must match titles, because the indicator labels pages by position.
        fragments.add(DeviceFileListFragment.newInstance("front"));
        fragments.add(DeviceFileListFragment.newInstance("rear"));
        fragments.add(DeviceFileListFragment.newInstance("stop"));
        FragmentManager childFm = getChildFragmentManager();
        FragmentListAdapter adapter = new FragmentListAdapter(childFm, fragments);
        viewPager.setAdapter(adapter);
        // A limit of 3 with three pages keeps all three lists alive once they are created.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(0);

        initIndicator();
    }

    private void initIndicator() {
        CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // Returns 0 before initView has set the list.
                return titleList == null ? 0 : titleList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY uses the fixed line width set next, 18 dp wide and 3 dp tall,
                // rather than the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 18));
                indicator.setRoundRadius(50);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setColors(0xFF1AAB4C);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ColorTransitionPagerTitleView view = new ColorTransitionPagerTitleView(context);
                view.setNormalColor(0xFF898989);
                view.setSelectedColor(0xFF1AAB4C);
                view.setText(titleList.get(position));
                view.setTextSize(14);
                int padding = UIUtil.dip2px(context, 16);
                view.setPadding(padding, 0, padding, 0);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is captured as final for this title, so a tap always
                        // selects the matching page.
                        viewPager.setCurrentItem(position);
                    }
                });
                return view;
            }
        });
        indicator.setNavigator(navigator);
        // Binding sends the pager's scroll and selection changes to the indicator, which keeps the
        // highlight in step with swipes.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }
}
