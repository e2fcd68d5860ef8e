/*
 * Wraps each subclass screen in a shared root layout that holds a title bar and a content frame.
 * onCreate inflates the root and wires the title bar's left click to finish. Each setContentView
 * override puts the subclass view into the content frame and installs the root as the real content
 * view. Helpers build PageLayout state views for a given view and connect a ViewPager of fragments
 * to a tab indicator shown in the title bar.
 */
package com.valriro.business.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.valriro.business.R;
import com.valriro.business.adapter.FragmentListAdapter;
import com.valriro.business.widget.PageLayout;
import com.valriro.library.base.BaseActivity;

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

public abstract class TitleBarActivity extends BaseActivity {
    public FrameLayout contentLayout;
    public LinearLayout titleLayout;
    public TitleBar titleBar;
    public View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated with no parent, so the root's own layout attributes from XML are not applied.
        rootView = getLayoutInflater().inflate(R.layout.activity_title_bar, null);
        // Runs before the three lookups below, so titleBar, contentLayout and titleLayout are
        // still unset inside setupViews.
        setupViews();

        titleBar = rootView.findViewById(R.id.title_bar);
        contentLayout = rootView.findViewById(R.id.content_layout);
        titleLayout = rootView.findViewById(R.id.title_layout);

        // The title bar starts transparent; a subclass can set a colour afterwards.
        titleBar.setBackgroundColor(Color.TRANSPARENT);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By default the left item closes the activity; a subclass can replace the
                // listener.
                finish();
            }
        });
    }

    protected void setupViews() {
    }

    protected int[] getRefreshColors() {
        // Single-colour array taken from the app resources.
        return new int[]{getResources().getColor(R.color.swipeRefreshColor)};
    }

    public PageLayout createErrorLayout(View view, String message) {
         // The message becomes the empty-state text, while the error text always comes from a
         // fixed string resource.
         return new PageLayout.Builder(getSelf())
          .bind(view)
          .setEmptyDesc(message)
          .setErrorDesc(R.string.lable_load_error).build();
    }

    public PageLayout createErrorLayoutWithImage(View view, String message, int image) {
        return new PageLayout.Builder(getSelf())
        .bind(view)
        .setEmptyDesc(message)
        .setEmptyImage(image)
        .setErrorDesc(R.string.lable_load_error).build();
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    protected void bindViewPagerWithIndicator(final ViewPager viewPager, final List<String> titles,
                                              List<Fragment> fragments) {
        // The tab indicator takes the title's place, so the title text is hidden.
        titleBar.setTitleVisibility(View.GONE);
        FragmentManager fm = getSupportFragmentManager();
        FragmentListAdapter pagerAdapter = new FragmentListAdapter(fm, fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps every fragment alive once created, so switching
        // tabs does not recreate them.
        viewPager.setOffscreenPageLimit(fragments.size());
        //初始化titleBar
        viewPager.setCurrentItem(0);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Tab count follows titles, not fragments.
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed width set next: 20dp wide, rounded
                // and 3dp high.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius((float) 50);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setColors(0xff1aab4c);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView pagerTitleView = new ColorTransitionPagerTitleView(context);
                pagerTitleView.setNormalColor(0xff999999);
                pagerTitleView.setSelectedColor(0xff333333);
                pagerTitleView.setText(titles.get(index));
                pagerTitleView.setTextSize(18);
                int padding = UIUtil.dip2px(context, 15);
                pagerTitleView.setPadding(padding, 0, padding, 0);
                // Tapping a tab moves the pager; the pager's own swipes reach the indicator
                // through ViewPagerHelper below.
                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return pagerTitleView;
            }
        });
        MagicIndicator magicIndicator = titleBar.getTitleMagicIndicator();
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scrolling and selection to the indicator so the underline and title
        // colours follow swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    public void setTitleElevation(int elevation) {
        titleLayout.setElevation(elevation);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Clears earlier content so repeated calls replace it rather than stack; the root is then
        // installed as the window content. contentLayout is found in onCreate, so this works only
        // after super.onCreate.
        contentLayout.removeAllViews();
        View.inflate(this, layoutResID, contentLayout);
        super.setContentView(rootView);
    }

    @Override
    public void setContentView(View view) {
        contentLayout.removeAllViews();
        contentLayout.addView(view);
        super.setContentView(rootView);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentLayout.removeAllViews();
        // Same replacement as the other overloads, keeping the caller's params for the child view.
        contentLayout.addView(view, params);
        super.setContentView(rootView);
    }

    @Override
    public boolean isImmersive() {
        // Always true for screens built on this class.
        return true;
    }
}
