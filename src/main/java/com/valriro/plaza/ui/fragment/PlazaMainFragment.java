/*
 * Hosts the plaza screen: a title bar with a tab indicator and a release button above a ViewPager
 * holding the plaza home and follow fragments. onCreateView looks up the root layout, title bar
 * and pager from the view the base class inflates, and onActivityCreated then colors the status
 * bar area and builds everything in initViews, so those lookups must come first. The indicator and
 * pager are kept in step in both directions, and selecting the first or second page posts a
 * PlazaPlaceholder or PlazaSentinel event on the default EventBus. The release button runs a
 * ModelRequestHelper request and opens the release page through the router only from its success
 * callback.
 */
package com.valriro.plaza.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valriro.business.base.TitleBar;
import com.valriro.business.common.ModelRequestHelper;
import com.valriro.business.router.RouterHolder;
import com.valriro.library.base.LazyFragment;
import com.valriro.library.utils.StatusBarUtils;
import com.valriro.plaza.R;
import com.valriro.plaza.adapter.PlazaFragmentPagerAdapter;
import com.valriro.plaza.model.PlazaPlaceholder;
import com.valriro.plaza.model.PlazaSentinel;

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

import org.greenrobot.eventbus.EventBus;

public class PlazaMainFragment extends LazyFragment {
    private String[] titles;
    private List<String> titleList;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private TextView releaseButton;
    private ModelRequestHelper shareDialog;
    public LinearLayout rootLayout;
    public TitleBar titleBar;

    public static PlazaMainFragment newInstance() {
        return new PlazaMainFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_plaza;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // rootLayout is set in onCreateView, which runs before onActivityCreated, so it is ready
        // here; the white background goes with the light status bar mode set in onVisible.
        StatusBarUtils.setColorForLinearLayout(getActivity(), rootLayout, Color.WHITE);
        initViews();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base LazyFragment inflates the layout; when it returns null the lookups are skipped
        // and the fields stay null for initViews.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (null != view) {
            rootLayout = view.findViewById(R.id.root_layout);
            titleBar = view.findViewById(R.id.title_bar);
            viewPager = view.findViewById(R.id.vp_plaza);
        }
        return view;
    }

    private void initViews() {
        // The title order must match the fragment order below: index 0 is the plaza label and home
        // fragment, index 1 the follow label and follow fragment.
        titles = new String[]{context.getString(R.string.plaza_lable_plaza), getString(R.string.plaza_lable_follow)};
        titleList = Arrays.asList(titles);
        magicIndicator = titleBar.getTitleMagicIndicator();
        releaseButton = titleBar.getTitleBarRight();
        releaseButton.setText(getString(R.string.plaza_lable_release));
        Drawable drawable = getResources().getDrawable(R.drawable.plaza_edit);
        // setCompoundDrawables draws with the drawable's current bounds, which start empty, so
        // they are set to its minimum size first or the icon would have no size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        releaseButton.setCompoundDrawables(drawable, null, null, null);
        releaseButton.setVisibility(View.VISIBLE);
        magicIndicator.setVisibility(View.VISIBLE);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(PlazaHomeFragment.newInstance());
        fragments.add(PlazaFollowFragment.newInstance());
        // The child fragment manager ties the two pages to this fragment's lifecycle rather than
        // to the activity's.
        PlazaFragmentPagerAdapter adapter = new PlazaFragmentPagerAdapter(getChildFragmentManager(), context, fragments);
        viewPager.setAdapter(adapter);
        initTabs();

        releaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The helper is created on the first tap and reused for every later tap.
                if (null == shareDialog) {
                    shareDialog = new ModelRequestHelper();
                }
                // Only the success callback opens the release page; no other outcome of the
                // request leads anywhere from here.
                shareDialog.loadData(getActivity(), new ModelRequestHelper.DataCallback() {
                    @Override
                    public void onSuccess() {
                        RouterHolder.getInstance().openReleasePage();
                    }
                });
            }
        });
    }

    private void initTabs() {
        setupMagicIndicator();
    }

    private void setupMagicIndicator() {
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 while titleList is unset, so the navigator shows no tabs; getTitleView
                // reads titleList only for positions below this count.
                return null == titleList ? 0 : titleList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(50);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(0xff1aab4c);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(0xff999999);
                simplePagerTitleView.setSelectedColor(0xff333333);
                simplePagerTitleView.setText(titleList.get(index));
                simplePagerTitleView.setTextSize(18);
                // Each title gets 15 dp of left and right padding, converted to pixels for the
                // screen density.
                int padding = UIUtil.dip2px(context, 15);
                simplePagerTitleView.setPadding(padding, 0, padding, 0);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager; the bind call below moves the indicator
                        // when the pager is swiped.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection callbacks to the indicator, so its line and
        // title colors follow the current page.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int index) {
                // The events carry no data here; subscribers tell the two tabs apart only by event
                // type, and any other index posts nothing.
                switch (index) {
                    case 0:
                        EventBus.getDefault().post(new PlazaPlaceholder());
                        break;
                    case 1:
                        EventBus.getDefault().post(new PlazaSentinel());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void loadData() {
        // Adds nothing to the base lazy-load step; the screen is set up in onActivityCreated
        // instead.
        super.loadData();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Applied again each time the fragment becomes visible, so the status bar mode is restored
        // whenever this screen is shown again.
        StatusBarUtils.setStatusBarLightMode(getActivity(), true);
    }
}
