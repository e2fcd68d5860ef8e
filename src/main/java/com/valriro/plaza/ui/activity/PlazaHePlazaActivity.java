/*
 * Shows another user's plaza: a profile header above a paged list of that user's posts. setupViews
 * reads the user id, and onCreate builds the header and the overlay title bar. Each requestPage
 * call goes to requestPlazaList, which reloads the header on page 1 and asks for the items after
 * the last topic id already received. The request callback stores the response size in dataCount,
 * and onStart, run when the request ends, uses it to add or remove the empty placeholder.
 * Scrolling fades the overlay title bar from transparent to white.
 */
package com.valriro.plaza.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valriro.business.SpacingItemDecoration;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.net.api.PlazaApi;
import com.valriro.business.model.PlazaConcentration;
import com.valriro.business.widget.PageLayout;
import com.valriro.library.model.BaseModel;
import com.valriro.library.utils.ScreenUtils;
import com.valriro.library.utils.StatusBarUtils;
import com.valriro.plaza.R;
import com.valriro.plaza.adapter.PlazaConcentrationAdapter;
import com.valriro.plaza.listener.OnItemClickListener;
import com.valriro.plaza.model.TextWrapper;
import com.valriro.plaza.ui.PlazaBaseListActivity;
import com.valriro.plaza.util.ColorUtils;
import com.valriro.plaza.weiget.PlazaHeadLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 其它人的广场
 */
public class PlazaHePlazaActivity extends PlazaBaseListActivity<PlazaConcentration.ListConcentration> implements OnItemClickListener<PlazaConcentration.ListConcentration> {

    private PlazaConcentrationAdapter concentrationAdapter;

    /**
     * Cleared and refilled only for page 1, so it holds the first page's items and none from later
     * pages.
     */
    private List<PlazaConcentration.ListConcentration> concentrations = new ArrayList<>();

    private int pageLimit;

    /**
     * Size of the latest response, written by onSuccess and read by onStart to decide on the empty
     * view.
     */
    private int dataCount;

    /**
     * Placeholder shown when page 1 comes back empty. It is reset to null once a non-empty page 1
     * arrives, so a later empty page 1 inflates a fresh one.
     */
    private View emptyView;

    /**
     * Paging cursor: the topic_square_id of the last item received, sent with the next request. It
     * is null for page 1.
     */
    private String lastTopicId;

    /**
     * Page of the latest request, read by the callbacks to treat page 1 differently.
     */
    private int currentPage;
    private int pageSize2;


    private PlazaHeadLayout headLayout;

    private String userId;

    private void loadData(){
        initHeadLayout();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_plaza_he_plaza;
    }

    @Override
    public PageLayout createPageLayout() {
        return new PageLayout.Builder(getHostContext())
                .bind(getTargetView())
                .setEmptyImage(R.drawable.img_state_no_device)
                .setNetworkRefreshListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both the network button and the error refresh button retry through
                        // showContentAndRefresh.
                        showContentAndRefresh();
                    }
                })
                .setErrorText(R.string.hint_loading_failure)
                .setErrorRefreshText(R.string.refresh)
                .setErrorRefreshListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showContentAndRefresh();
                    }
                }).build();
    }

    @Override
    public void requestPage(int page) {
        requestPlazaList(page);
    }

    @Override
    public View getNoMoreView() {
        return View.inflate(getHostContext(), R.layout.footer_load_more_empty, null);
    }

    @Override
    public List<RecyclerView.ItemDecoration> createItemDecorations() {
        int dividerSize = getResources().getDimensionPixelSize(R.dimen.mediaDeviceListDivider);
        List<RecyclerView.ItemDecoration> itemDecorations = new ArrayList<>();
        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(0,0,0,dividerSize);
        spacingItemDecoration.setFirstItemTopEnabled(false);
        itemDecorations.add(spacingItemDecoration);
        return itemDecorations;
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    protected boolean isDividerEnabled() {
        return false;
    }

    @Override
    protected void onAdapterCreated(PlazaConcentrationAdapter adapter){
        super.onAdapterCreated(adapter);
        adapter.setItemWidth(0);
    }

    @Override
    protected void onFansChanged(int fans) {
        super.onFansChanged(fans);
        followTextView.setText(headLayout.getFollow(fans,1));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView backView = findViewById(R.id.iv_back);
        // Builds headLayout and the overlay title. requestPlazaList calls headLayout on page 1, so
        // this must have run before the first page is requested.
        loadData();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        Intent intent = getIntent();
        // userId stays null when the extra is missing and is passed as it is to both the header
        // and the list request.
        userId = intent.getStringExtra("user_id");
    }



    private int headerHeight;


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void headTitleEvent(TextWrapper helloWrapper) {
        titleBar2.setTitleText(helloWrapper.value);
    }

    /**
     * Both gradient stops come from the same blend of percent, so the result is one uniform
     * colour. onListScrolled passes 0 at the top, 1 once fully scrolled and the fraction in
     * between.
     */
    public Drawable createTitleBackground(float percent) {
        int headerButtomcolor = ColorUtils.blendColor(percent, 0, 0xffffffff);
        int headerTopColor =  ColorUtils.blendColor(percent, 0, 0xffffffff);
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] { headerTopColor, headerButtomcolor });
        drawable.setShape(GradientDrawable.RECTANGLE);
        return drawable;
    }

    /**
     * Fades the overlay title over the first 10dp of scrolling, reading the offset from
     * listRecyclerView rather than from the layout manager. At offset 0 the title goes
     * transparent. At or past 10dp it takes the opaque style at full blend. In between, the blend
     * is the fraction: if 10dp is 30px, an offset of 15px gives 0.5.
     */
    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy, LinearLayoutManager layoutManager) {
        super.onListScrolled(recyclerView, dx, dy, layoutManager);
        if (layoutManager != null) {
            int overHeight = ScreenUtils.dp2px(getHostContext(), 10);
            int scrollY = listRecyclerView.computeVerticalScrollOffset();
            if(scrollY <= 0){
                applyTransparentTitleStyle();
                titleBar2.setBackDrawable(createTitleBackground(0));
            }else if(scrollY >= overHeight){
                applyLightTitleStyle();
                titleBar2.setBackDrawable(createTitleBackground(1));
            }else{
                titleBar2.setBackDrawable(createTitleBackground((float) scrollY / overHeight));
                applyLightTitleStyle();
            }
        }
    }

    /**
     * Opaque style: black title text and back icon, a white background and 3dp elevation.
     */
    private void applyLightTitleStyle() {
        titleBar2.setTitleTextColor(getResources().getColor(R.color.black));
        titleBar2.setLeftDrawable(R.drawable.plaza_title_bar_back_black);
        titleLayout2.setBackgroundColor(0xffffffff);
        titleLayout2.setElevation(ScreenUtils.dp2px(this, 3));
    }

    /**
     * Style for the top of the list: invisible title text, the plain back icon and a transparent
     * background. It also forces both title views visible.
     */
    private void applyTransparentTitleStyle() {
        titleBar2.setTitleTextColor(Color.TRANSPARENT);
        titleBar2.setLeftDrawable(R.drawable.plaza_title_bar_back);
        titleLayout2.setBackgroundColor(0x00000000);
        titleBar2.setVisibility(View.VISIBLE);
        titleLayout2.setVisibility(View.VISIBLE);
    }


    private TextView followTextView;
    /**
     * 获取 head
     */

    public void initHeadLayout(){
        // Inflated without a parent and added below as a list header. The header's back button and
        // titleBar2's left button both close the activity.
        View headView = LayoutInflater.from(this).inflate(R.layout.activity_plaza_head, null);
        headLayout = headView.findViewById(R.id.ph_layout);
        followTextView = headLayout.getFollowTextView();

        setBackView(headLayout.getIvBack());
        headLayout.setIvBackOnClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The default title bar is hidden, and titleBar2 overlays the list instead, starting
        // transparent.
        titleBar.setVisibility(View.GONE);
        applyTransparentTitleStyle();

        addHeaderView(headView);


        titleBar2.setBackDrawable(createTitleBackground(0));
        titleBar2.setLeftDrawable(R.drawable.plaza_title_bar_back);
        titleBar2.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Pushes titleBar2 below the status bar: with a top margin of 0 and a 72px status bar, the
        // back top margin becomes 72px. This is skipped when the height is 0 or less.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getHostContext());
        if (statusBarHeight > 0) {
            ViewGroup.MarginLayoutParams layoutParms = (ViewGroup.MarginLayoutParams) titleBar2.getLayoutParams();
            titleBar2.setBackTopMargin(layoutParms.topMargin + statusBarHeight);
        }
    }

    /**
     * 请求广场列表数据
     */
    private void requestPlazaList(int page){
        // Stored in a field so the callbacks, which run later, know which page the response
        // belongs to.
        currentPage = page;
        // Page 1 restarts the cursor and reloads the profile header along with the list.
        if(page == 1){
            lastTopicId = null;
            headLayout.requestHePlazaData(userId);
        }

        // lastTopicId is null for page 1 and otherwise holds the last id from the previous page.
        PlazaApi.searchConcentration(userId, 0, page, pageSize, null, null, lastTopicId, new ModelCallback<BaseModel<PlazaConcentration>>(){


            @Override
            public void onStart() {
                super.onStart();
                // The refresh indicator is stopped however the request ended.
                finishRefreshing();

                // ModelCallback calls onStart when the request has ended, after onSuccess, so
                // dataCount holds this response's size: an empty first page adds the empty view,
                // and a non-empty one removes it.
                if(currentPage == 1){
                    // Without a pageLayout nothing below runs, including showContent.
                    if(pageLayout == null){
                        return;
                    }

                    // Empty first page: the placeholder is inflated and added once. If it already
                    // exists, nothing more is added.
                    if(dataCount == 0){
                        if(emptyView == null){
                            emptyView = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_default_empty, null);
                            TextView textView = emptyView.findViewById(R.id.empty_text_view);
                            LinearLayout llcontains = emptyView.findViewById(R.id.ll_contains);
                            ImageView imageView = emptyView.findViewById(R.id.empty_image_view);
                            imageView.setImageDrawable(getBaseContext().getDrawable(R.drawable.plaza_comment_empty));
                            textView.setText(getString(R.string.plaza_not_data));
                            llcontains.setPadding(0, ScreenUtils.dp2px(getBaseContext(),20),0,ScreenUtils.dp2px(getBaseContext(),20));
                            textView.setVisibility(View.VISIBLE);
                            // Registered under the placeholder's own view id, the same key later
                            // passed to updateFooterState.
                            addViewWithType(emptyView.getId(),emptyView);
                        }
                    }else{
                        // Non-empty first page: moves the footer away from the placeholder and
                        // re-enables load more, then drops the reference.
                        if(emptyView != null){
                            updateFooterState(emptyView.getId());
                            setHasMore(true);
                        }
                        emptyView = null;
                    }

                    pageLayout.showContent();
                }else{
                    // Later pages reset the footer to its normal state while a placeholder
                    // reference remains.
                    if(emptyView != null){
                        updateFooterState(STATE_NORMAL);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // Failures go straight to the load error state; the cursor and dataCount stay as
                // they were.
                showLoadError();
            }

            @Override
            public void onSuccess(BaseModel<PlazaConcentration> baseModel) {
                List<PlazaConcentration.ListConcentration> list = null;

                if(baseModel != null && baseModel.getData() != null){
                    list = baseModel.getData().getList();
                    if(list != null){
                        // Only page 1 refreshes concentrations; later pages go to setItems alone.
                        if(currentPage == 1){
                            concentrations.clear();
                            concentrations.addAll(list);
                        }
                        // An empty list keeps the previous cursor. Otherwise the last item's id
                        // becomes the next cursor, so a last id of 812 gives "812".
                        if(!list.isEmpty()){
                            PlazaConcentration.ListConcentration listConcentration = list.get(list.size()-1);
                            lastTopicId = listConcentration.getTopic_square_id()+"";
                        }
                    }
                }

                // A missing body or list counts as zero items, which onStart treats as empty on
                // page 1.
                if(list == null){
                    dataCount = 0;
                }else{
                    dataCount = list.size();
                }

                // Hands the list, possibly null, to the inherited setItems.
                setItems(list);

            }

        });
    }
}
