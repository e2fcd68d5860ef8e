/*
 * An abstract screen that pages through fragments with a tab strip. Subclasses supply the
 * fragments and matching titles. onCreate reads the Device extra to title the bar, fills the
 * ViewPager, and then builds the MagicIndicator tabs bound to that pager. The activity also serves
 * as a UMShare listener: it forwards activity results, saved state and release to UMShareAPI, and
 * shows a toast for cancel, error and success.
 */
package com.valriro.media;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.valriro.business.adapter.FragmentListAdapter;
import com.valriro.business.base.TitleBar;
import com.valriro.business.base.TitleBarActivity;
import com.valriro.business.model.Device;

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

public abstract class BaseLibraryActivity extends TitleBarActivity implements UMShareListener{
    /**
     * Intent key for the Serializable Device. Callers must supply it, because onCreate
     * dereferences the device without a null check.
     */
    public static final String DEVICE_EXTRA = "device";

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;

    /**
     * Cached from getTitles so the navigator adapter's count and labels read one list.
     */
    private List<String> titles;

    /**
     * Position i in this list is the page shown for title i, so both lists must be in the same
     * order.
     */
    public abstract List<Fragment> getFragments();

    public abstract List<String> getTitles();

    /**
     * Must run after viewPager and magicIndicator are found, which is why onCreate calls it last.
     * The tab count follows the titles list, not the fragments.
     */
    private void initNavigator() {
        titles = getTitles();
        CommonNavigator navigator = new CommonNavigator(this);
        // Adjust mode with a title weight of 1 spreads the tabs evenly across the width instead of
        // letting them scroll.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 12 dp width, not at the title's
                // width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 12));
                indicator.setRoundRadius(50);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setColors(0xFF1AAB4C);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView view = new ColorTransitionPagerTitleView(context);
                view.setNormalColor(0xFF999999);
                view.setSelectedColor(0xFF333333);
                view.setText(titles.get(index));
                view.setTextSize(14);
                int padding = UIUtil.dip2px(context, 10);
                view.setPadding(padding, 0, padding, 0);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a tab selects the page with the same index.
                        viewPager.setCurrentItem(index);
                    }
                });
                return view;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1;
            }

        });
        magicIndicator.setNavigator(navigator);
        // Binding keeps the tab highlight and underline in step with page swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share SDK so it can finish a share and call this listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        showLongToast(R.string.share_cancel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_library);
        viewPager = findViewById(R.id.view_pager);
        magicIndicator = findViewById(R.id.view_indicator);
        // A missing extra leaves device null and fails at the car-number check below.
        Device device = (Device) getIntent().getSerializableExtra(DEVICE_EXTRA);

        setTitleElevation(0);
        TitleBar titleBar = getTitleBar();
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);
        // The car number is preferred; the device number is shown when the car number is empty.
        if (!TextUtils.isEmpty(device.getCarNum())) {
            titleBar.setTitleText(device.getCarNum());
        } else {
            titleBar.setTitleText(device.getDeviceNo());
        }

        titleBar.setBackgroundColor(0xFFFFFFFF);

        List<Fragment> fragments = getFragments();

        FragmentManager fragmentManager = getSupportFragmentManager();
        viewPager.setAdapter(new FragmentListAdapter(fragmentManager, fragments));
        // An offscreen limit equal to the page count keeps every fragment alive, so switching tabs
        // does not recreate them.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(0);
        initNavigator();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's hold on this activity once it is destroyed.
        UMShareAPI.get(this).release();
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        showLongToast(R.string.share_error);
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        showLongToast(R.string.share_success);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the share SDK's state alongside the activity state.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    /**
     * Hides only the tab strip; the pages can still be swiped.
     */
    public void hideIndicator() {
        magicIndicator.setVisibility(View.GONE);
    }
}
