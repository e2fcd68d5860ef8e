package com.valriro.plaza.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.umeng.socialize.UMShareAPI;
import com.valriro.business.cache.UserCache;
import com.valriro.business.dialog.MediaActionDialog;
import com.valriro.business.net.api.PlazaApi;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.model.PlazaThematicList;
import com.valriro.business.router.RouterHolder;
import com.valriro.business.utils.UriParamUtils;
import com.valriro.library.ActivityStack;
import com.valriro.library.base.BaseActivity;
import com.valriro.library.model.BaseModel;
import com.valriro.library.utils.StatusBarUtils;
import com.valriro.plaza.R;
import com.valriro.plaza.adapter.PlazaFragmentPagerAdapter;
import com.valriro.plaza.common.PlazaAppBarStateChangeListener;
import com.valriro.plaza.common.PlazaShareHelper;
import com.valriro.plaza.common.PlazaConcentrationHelper;
import com.valriro.plaza.model.ReadCountEvent;
import com.valriro.plaza.ui.fragment.PlazaListFragment;
import com.valriro.plaza.util.TextFormatUtils;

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

import org.greenrobot.eventbus.c_2;

/**
 * 广场列表话题精选页面
 */
public class PlazaSelectedTopicsDetailsActivity extends BaseActivity implements View.OnClickListener, MediaActionDialog.OnEventClickListener {

    private TextView titleView;
    private AppBarLayout appBarLayout;
    private RelativeLayout titleBarBackground;
    private TextView backButton;
    private Toolbar toolbar;
    private ImageView backgroundImage;
    private TextView topicsView, readCountView, joinCountView, contentView;
    private TextView moreButton;
    private String[] tabTitleArray;
    private List<String> tabTitles;
    private MagicIndicator titleIndicator;
    private ViewPager viewPager;
    /**
     * 话题点击的位置
     */
    private int position;
    private PlazaThematicList.ListBean topic;
    private View divider;
    private int plazaId;
    private MediaActionDialog actionDialog;
    private PlazaConcentrationHelper shareHelper;
    private PlazaShareHelper shareSender;

    public void onLoadEmpty() {

    }

    private void initAppBar() {
        int statusHeight = StatusBarUtils.getStatusBarHeight(getSelf());
        titleBarBackground.setPadding(0, statusHeight, 0, 0);

        /**获取titlebar的高度**/
        titleBarBackground.measure(0, 0);
        final int titlebarHeight = titleBarBackground.getMeasuredHeight();
        /** 根据titlebar的高度设置title的顶部边距 **/
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) topicsView.getLayoutParams();
        // Pushes the topic title below the overlaid title bar so the bar does not cover it.
        layoutParams.topMargin = titlebarHeight;
        topicsView.setLayoutParams(layoutParams);
        /**根据titlebar的高度设置toolbar的高度**/
        CollapsingToolbarLayout.LayoutParams params = new CollapsingToolbarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titlebarHeight);
        toolbar.setLayoutParams(params);

        appBarLayout.addOnOffsetChangedListener(new PlazaAppBarStateChangeListener() {
            @Override
            public void onScrollOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int absVerticalOffset = Math.abs(verticalOffset);
                // Fraction of the collapse, 0 when fully expanded and 1 when fully collapsed. For
                // example, a scroll range of 400 and an offset of -300 give 0.75.
                float alpha = absVerticalOffset * 1.0f / appBarLayout.getTotalScrollRange();
                // Past the halfway point the title fades in with the same alpha and the icons
                // switch to the dark set. Below it, the expanded look is restored.
                if (alpha > 0.5f) {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setAlpha(alpha);
                    setTitleBarIcons(R.drawable.icon_plaza_left_back, R.drawable.icon_more_black);
                } else {
                    resetTitleBar();
                }

                // The title bar turns white in step with the collapse. For example, alpha 0.75
                // gives an ARGB alpha of (int)(255 * 0.75) = 191.
                titleBarBackground.setBackgroundColor(applyAlpha(Color.WHITE, alpha));
            }

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                // Only the fully collapsed state shows the title. Expanded and intermediate states
                // both restore the expanded look.
                if (state == State.EXPANDED) {
                    resetTitleBar();
                } else if (state == State.COLLAPSED) {
                    titleView.setVisibility(View.VISIBLE);
                    setTitleBarIcons(R.drawable.icon_plaza_left_back, R.drawable.icon_more_black);
                } else {
                    resetTitleBar();
                }
            }
        });
    }

    private void setupIndicator() {

        initMagicIndicator();
    }

    private void initMagicIndicator() {
        titleIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Null guard so the navigator reports no tabs when the titles are not set.
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResources().getColor(R.color.colorAccent));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setNormalColor(0xff999999);
                titleView.setSelectedColor(0xff333333);
                titleView.setText(tabTitles.get(position));
                titleView.setTextSize(14);
                int padding = UIUtil.dip2px(context, 14);
                titleView.setPadding(padding, 0, padding, 0);
                titleView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(position);
                    }
                });
                return titleView;
            }
        });
        titleIndicator.setNavigator(navigator);
        // Binding after setNavigator lets the indicator follow the pager's scrolling and page
        // changes.
        ViewPagerHelper.bind(titleIndicator, viewPager);
    }

    private void bindViews(View view) {
        backButton = view.findViewById(R.id.tv_titlebar_left);
        readCountView = view.findViewById(R.id.tv_read);
        joinCountView = view.findViewById(R.id.tv_join);
        contentView = view.findViewById(R.id.tv_content);
        divider = view.findViewById(R.id.v_divider);
        titleIndicator = view.findViewById(R.id.title_magic_indicator);
        topicsView = view.findViewById(R.id.tv_topics);
        viewPager = view.findViewById(R.id.vp_plaza);
        moreButton = view.findViewById(R.id.tv_three_points);
        backgroundImage = view.findViewById(R.id.iv_backgroud);
        titleBarBackground = findViewById(R.id.titlebar_background);
        toolbar = findViewById(R.id.toolbar);
        appBarLayout = findViewById(R.id.app_bar_layout);
        titleView = findViewById(R.id.tv_title);
    }

    private void initData() {
        Uri uri = getIntent().getData();
        // The query key is spelled "postion" and must match the key the sender writes into the
        // URI.
        this.position = UriParamUtils.getIntQueryParam(uri,"postion");
        this.plazaId = UriParamUtils.getIntQueryParam(uri,"plaza_id");
        loadTopic();
        // The tab titles must be set before setupIndicator, because the navigator adapter reads
        // them for its count and labels.
        tabTitles = Arrays.asList(tabTitleArray = new String[]{
                getString(R.string.plaza_selected_topics),
                getString(R.string.plaza_newest),
        });

        List<Fragment> fragments = new ArrayList<>();
        // The fragment order must match the tab title order: the selected-topics list first, the
        // newest list second.
        fragments.add(PlazaListFragment.newTopicInstance(plazaId + "", "1"));
        fragments.add(PlazaListFragment.newRecommendInstance(plazaId + "", "0"));

        PlazaFragmentPagerAdapter<Fragment> fragmentPagerAdapter = new PlazaFragmentPagerAdapter<>(getSupportFragmentManager(),this, fragments);
        viewPager.setAdapter(fragmentPagerAdapter);
        setupIndicator();
        initAppBar();
        // This back-button listener is replaced by the one set later in onCreate, so the back
        // button runs exitToMain and never reaches the finish branch of onClick.
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }

    private void resetTitleBar() {
        titleView.setVisibility(View.GONE);
        setTitleBarIcons(R.drawable.plaza_title_bar_back, R.drawable.plaza_hamburger);
    }

    private void setTitleBarIcons(@DrawableRes int leftId, @DrawableRes int rightId) {
        Drawable drawableLeft = getResources().getDrawable(leftId);
        Drawable drawableRight = getResources().getDrawable(rightId);
        setDrawableSized(drawableLeft, backButton);
        setDrawableSized(drawableRight, moreButton);
    }

    private void loadTopic() {
        requestTopicDetail(this.plazaId);
    }

    private void setDrawableSized(Drawable drawable, TextView textView) {
        // setCompoundDrawables draws nothing unless bounds are set, so every icon gets a fixed
        // square size here.
        drawable.setBounds(0, 0, SmartUtil.dp2px(20),
                SmartUtil.dp2px(20));
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    private void exitToMain() {
        // When the main activity is not in the stack, it is opened first, so leaving this page
        // does not leave the app.
        if (!ActivityStack.getInstance().hasActivity("car.guard.cn.MainActivity")) {
            RouterHolder.getInstance().toMain();
        }
        finish();
    }

    /**
     * Scales the color's own alpha by the factor instead of replacing it, so alpha is expected in
     * 0..1. For example, opaque white at 0.5 gives alpha 127.
     */
    public int applyAlpha(int color, float alpha) {
        int alphaBytes = (int) (Color.alpha(color) * alpha);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(alphaBytes, r, g, b);
    }

    public void requestTopicDetail(int plazaId) {
        PlazaApi.getThematicDetail(plazaId, new ModelCallback<BaseModel<PlazaThematicList.ListBean>>() {
            @Override
            public void onSuccess(BaseModel<PlazaThematicList.ListBean> listBaseModel) {
                // The views are filled only when the response carries data. Otherwise they keep
                // their previous text and topic stays null.
                if (listBaseModel != null && listBaseModel.getData() != null) {
                    topic = listBaseModel.getData();
                    topicsView.setText(topic.getTitle_text());
                    titleView.setText(topic.getTitle_text());
                    readCountView.setText(TextFormatUtils.formatCountWithSuffix(PlazaSelectedTopicsDetailsActivity.this, topic.getRead_count(), getResources().getString(R.string.plaza_person_read)));
                    joinCountView.setText(TextFormatUtils.formatCountWithSuffix(PlazaSelectedTopicsDetailsActivity.this, topic.getJoin_count(), getResources().getString(R.string.plaza_join)));
                    contentView.setText(topic.getDescription());
                    // The event carries the tapped list position from the URI with the fresh read
                    // count.
                    c_2.f().q(new ReadCountEvent(position, topic.getRead_count()));
                }
            }
        });
    }

    /**
     * 将结果转交给友盟分享
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the share SDK can complete callbacks from the target app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_titlebar_left) {
            finish();
        } else if (v.getId() == R.id.tv_three_points) {
            if (shareHelper == null) {
                shareHelper = new PlazaConcentrationHelper();
            }
            // The action dialog opens only after the topic has loaded, since sharing needs its
            // fields.
            if (topic != null) {
                actionDialog = shareHelper.showMediaActionDialog(this, 0, this, false, false, 1);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_plaza_selected_topics_details, null);
        setContentView(view);
        bindViews(view);
        StatusBarUtils.cancelTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarLightMode(this, true);
        // initData runs before the login check, so the detail request and pager are set up even
        // when the activity then finishes for login.
        initData();
        if (!UserCache.isLoggedIn()) {
            RouterHolder.getInstance().toLogin();
            finish();
        }

        // Replaces the listener set in initData, so the title-bar back button behaves like the
        // hardware back key.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitToMain();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's hold on this activity.
        UMShareAPI.get(this).release();
    }

    @Override
    public void onEventClick(Dialog dialog, MediaActionDialog.Type type) {
        if (shareSender == null) {
            shareSender = new PlazaShareHelper(this);
        }
        // shareHelper is non-null here, because this dialog is only created through onClick, which
        // creates the helper first.
        if (topic != null) {
            shareSender.shareTo(this, type, shareHelper.topicUrl(topic.getTopic_id(), this.position), topic.getImage_url(), topic.getDescription(), topic.getTitle_text());
        }
        // The dialog is dismissed even when no share was sent.
        if (actionDialog != null) {
            actionDialog.dismiss();
        }
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按下的如果是BACK
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitToMain();
            // Returning true consumes the back key, so only exitToMain handles it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the share SDK keep its state across activity recreation.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }


}
