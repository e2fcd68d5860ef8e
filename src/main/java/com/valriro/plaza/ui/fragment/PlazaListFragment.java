/*
 * Shows a paged feed of plaza posts in one of four modes chosen by the TYPE_KEY argument: home,
 * follow, topic or recommend. onActivityCreated reads the arguments, and loadPage routes each page
 * to the follow request or the topic request. Both requests hand results to
 * handleConcentrationData, which records the last post's id as the next-page cursor and passes the
 * list to setData. When the follow feed's first page is empty, recommended users are shown in a
 * separate FrameLayout in place of the RecyclerView. EventBus messages, registered in initView and
 * unregistered in onDestroy, edit the loaded list in place for deletions and for follow, like,
 * comment and read-count changes.
 */
package com.valriro.plaza.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valriro.business.SpacingItemDecoration;
import com.valriro.business.base.BaseListFragment;
import com.valriro.business.cache.UserCache;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.model.PlazaConcentration;
import com.valriro.business.model.PlazaRecommendUser;
import com.valriro.business.net.api.PlazaApi;
import com.valriro.business.router.RouterHolder;
import com.valriro.business.widget.PageLayout;
import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.library.model.BaseModel;
import com.valriro.library.utils.LogUtils;
import com.valriro.plaza.R;
import com.valriro.plaza.adapter.PlazaConcentrationAdapter;
import com.valriro.plaza.listener.OnItemClickListener;
import com.valriro.plaza.model.DeleteTopicEvent;
import com.valriro.plaza.model.FollowChangedEvent;
import com.valriro.plaza.model.IdValueLevel;
import com.valriro.plaza.model.PlazaStatePost;
import com.valriro.plaza.model.ReadCountEvent;
import com.valriro.plaza.model.TextHolder;
import com.valriro.plaza.weiget.PlazaConcentrationLayout;
import com.valriro.plaza.weiget.PlazaOnekeyFollowLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlazaListFragment extends BaseListFragment<PlazaConcentration.ListConcentration> implements OnItemClickListener {

    protected static final String TYPE_KEY = "type";
    protected static final int TYPE_HOME = 0;
    protected static final int TYPE_FOLLOW = 1;
    private static final int TYPE_TOPIC = 2;
    private static final int TYPE_RECOMMEND = 3;
    private PlazaConcentrationLayout thematicLayout;
    private View thematicHeadView;

    /**
     * Stays -1 when no arguments are set; in that case loadPage matches no case and requests
     * nothing.
     */
    private int listType = -1;
    /**
     * topicCursor and recommendCursor both receive the last loaded post's topic_square_id, and
     * each is cleared when its own loader requests page 1.
     */
    private String topicCursor;
    private String topicId;
    private String isRecommend;

    private PlazaConcentrationAdapter concentrationAdapter;
    /**
     * Created lazily in showRecommendUsers and null until recommended users are first shown, so
     * subclasses check it before use.
     */
    protected PlazaOnekeyFollowLayout onekeyFollowLayout;
    private PlazaConcentrationLayout headLayout;
    private FrameLayout contentLayout;
    private LinearLayout headContainer;
    private View onekeyFollowHeadView;
    // User id
    private int userId;
    private String recommendCursor;

    /**
     * Inflates the one-key follow header only on the first call, stretches contentLayout to fill
     * its parent and adds the header to it; later calls reuse the same view and only replace its
     * data.
     */
    private void showRecommendUsers(List<PlazaRecommendUser.ListBean> data) {
        if (onekeyFollowHeadView == null) {
            onekeyFollowHeadView = LayoutInflater.from(context)
                    .inflate(R.layout.plaza_onekey_follow_head, null);
            onekeyFollowLayout = onekeyFollowHeadView.findViewById(R.id.pofl_onekey);

            // contentLayout is looked up in initView, so this needs the fragment's view to exist.
            ViewGroup.LayoutParams layoutParams1 = contentLayout.getLayoutParams();
            layoutParams1.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
            contentLayout.setLayoutParams(layoutParams1);
            contentLayout.addView(onekeyFollowHeadView);
        }

        onekeyFollowLayout.setData(data);
    }

    /**
     * Recommend and topic instances carry the same topic_id and is_recommend arguments and both
     * load through loadTopicList; they differ only in the stored type.
     */
    public static PlazaListFragment newRecommendInstance(String topicId, String isRecommend) {
        PlazaListFragment fragment = new PlazaListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY, TYPE_RECOMMEND);
        bundle.putString("topic_id", topicId);
        bundle.putString("is_recommend", isRecommend);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static PlazaListFragment newTopicInstance(String topicId, String isRecommend) {
        PlazaListFragment fragment = new PlazaListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY, TYPE_TOPIC);
        bundle.putString("topic_id", topicId);
        bundle.putString("is_recommend", isRecommend);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Fetches users to suggest when the follow feed comes back empty on its first page.
     */
    private void loadRecommendUsers() {
        PlazaApi.getRecommendUsers(new ModelCallback<BaseModel<PlazaRecommendUser>>() {

            @Override
            public void onFailure(int code, String error) {
                super.onFailure(code, error);
                // Error code 50009 is handled as an empty result through setData(null) instead of
                // the failure page.
                if (code == 50009) {
                    setData(null);
                } else {
                    showLoadFailure();
                }
            }

            @Override
            public void onSuccess(BaseModel<PlazaRecommendUser> model) {
                if (model.getData() != null && model.getData().getList() != null) {
                    List<PlazaRecommendUser.ListBean> data = model.getData().getList();
                    // Only a non-empty user list swaps the RecyclerView out for the recommendation
                    // layout; an empty one leaves both views as they are.
                    if (data != null && data.size() > 0) {
                        showRecommendUsers(data);
                        toggleVisibility(View.GONE, View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * A null model, null data or null list all reach setData as null; the cursors change only for
     * a non-empty list.
     */
    private void handleConcentrationData(BaseModel<PlazaConcentration> model) {
        List<PlazaConcentration.ListConcentration> dataList = null;
        if (model != null) {
            if (model.getData() != null) {
                dataList = model.getData().getList();
                // The last item's id is the cursor for the next page
                if (dataList != null && !dataList.isEmpty()) {
                    // Example: if the page ends with a post whose topic_square_id is 42, both
                    // cursors become "42" and the next follow or topic request sends "42".
                    PlazaConcentration.ListConcentration listConcentration = dataList.get(dataList.size() - 1);
                    topicCursor = listConcentration.getTopic_square_id() + "";
                    recommendCursor = listConcentration.getTopic_square_id() + "";
                }
            }
        }
        setData(dataList);
    }

    @Override
    public View getEmptyView() {
        return View.inflate(getActivity(), R.layout.footer_load_more_empty, null);
    }

    @Override
    public List<RecyclerView.ItemDecoration> createItemDecorations() {
        int divider = getResources().getDimensionPixelSize(R.dimen.mediaDeviceListDivider);
        List<RecyclerView.ItemDecoration> itemDecorations = new ArrayList<>();
        // Spacing comes from the mediaDeviceListDivider dimension, and the first item gets no top
        // spacing.
        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(0, divider, 0, divider);
        spacingItemDecoration.setFirstItemTopEnabled(false);
        itemDecorations.add(spacingItemDecoration);
        return itemDecorations;
    }

    @Override
    public PageLayout createPageLayout() {
        // The network and error retry buttons both run the same showContentAndRefresh.
        return new PageLayout.Builder(getActivity())
                .bind(getRecyclerView())
                .setEmptyImage(R.drawable.img_state_no_device)
                .setEmptyText(R.string.plaza_not_data)
                .setNetworkRefreshListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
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
                })
                .build();
    }

    @Override
    public BaseRecyclerAdapter<PlazaConcentration.ListConcentration> createAdapter() {
        // The adapter is kept in a field as well as returned, and this fragment is its click
        // listener, so taps reach onItemClick.
        concentrationAdapter = new PlazaConcentrationAdapter(context);
        concentrationAdapter.setOnItemClickListener(this);
        concentrationAdapter.setShowDetail(true);
        concentrationAdapter.setDisplayType(1);
        concentrationAdapter.setActivity(getActivity());
        return concentrationAdapter;
    }

    @Override
    public void loadPage(int pageIndex) {
        switch (listType) {
            case TYPE_HOME:
                // On the home feed's first page the thematic block is requested alongside the
                // posts; later pages skip it.
                if (pageIndex == getFirstPageIndex()) {
                    thematicLayout.requestThematicData(new PlazaConcentrationLayout.ThematicCallback() {
                        @Override
                        public void onThematicChanged(boolean isShow) {
                            // The thematic view is added as a footer only if the callback reports
                            // it shown and the adapter already holds posts, so an empty feed gets
                            // no thematic block.
                            if (isShow && adapter != null && !adapter.isEmpty()) {
                                addFooterView(thematicHeadView);
                            }
                        }
                    });
                }
                // 主页相关
                loadTopicList(pageIndex);
                break;
            case TYPE_FOLLOW:
                loadFollowList(pageIndex);
                break;
            // Topic and recommend types share the topic request, which sends topicId and
            // isRecommend from the arguments.
            case TYPE_TOPIC:
            case TYPE_RECOMMEND:
                loadTopicList(pageIndex);
                break;
        }
    }

    @Override
    public void onItemClick(View view, Object data, int position) {
        // The adapter's item is cast to a post; the router receives the list position and the
        // post's topic_square_id.
        PlazaConcentration.ListConcentration listConcentration = (PlazaConcentration.ListConcentration) data;
        RouterHolder.getInstance().openPlazaDetail(position, listConcentration.getTopic_square_id(), 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deletePlazaShieldUserEvent(TextHolder textHolder) {
        // Posts are matched by comparing the event's text with each author id as strings, and
        // every post by that author is removed.
        List<PlazaConcentration.ListConcentration> datas = dataList.getData();
        for (int i = 0; i < datas.size(); i++) {
            PlazaConcentration.ListConcentration listConcentration = datas.get(i);
            if (("" + textHolder.getText()).equals("" + listConcentration.getUser_id())) {
                datas.remove(listConcentration);
                // Stepping i back after a removal keeps the post that shifted into slot i from
                // being skipped.
                i--;
            }
        }

        // A list that still has posts only needs a redraw; an emptied list goes back through
        // setData instead.
        if (datas.size() != 0) {
            notifyAdapterChanged();
        } else {
            setData(datas);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteTopics(DeleteTopicEvent deleteTopicEvent) {
        // Removes every post whose topic_square_id matches the event, compared as strings; the
        // adapter is redrawn even when nothing matched.
        List<PlazaConcentration.ListConcentration> datas = dataList.getData();
        for (int i = 0; i < datas.size(); i++) {
            PlazaConcentration.ListConcentration listConcentration = datas.get(i);
            if (("" + deleteTopicEvent.getTopicId()).equals("" + listConcentration.getTopic_square_id())) {
                datas.remove(listConcentration);
                i--;
            }
        }

        notifyAdapterChanged();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void followEvent(FollowChangedEvent followChangedEvent) {
        // Sets the follow flag on every post by the changed user, then lets filterList, empty here
        // and overridden by the follow tab, drop posts before one redraw.
        List<PlazaConcentration.ListConcentration> datas = dataList.getData();

        for (int i = 0; i < datas.size(); i++) {
            PlazaConcentration.ListConcentration listConcentration = datas.get(i);
            if (("" + followChangedEvent.getUserId()).equals("" + listConcentration.getUser_id())) {
                listConcentration.setIs_fans(followChangedEvent.getFollowStatus());
            }
        }
        filterList(datas);
        notifyAdapterChanged();
    }

    /**
     * Hook run after follow flags change; this class keeps every post.
     */
    protected void filterList(List<PlazaConcentration.ListConcentration> datas) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void homePraiseEvent(PlazaStatePost plazaStatePost) {
        // Events that report no change are ignored.
        if (plazaStatePost.isEnabled()) {
            // Skips when no list is loaded or it is empty; otherwise the like count and like flag
            // are copied to each post whose topic_square_id matches the event's source id,
            // followed by one redraw.
            if (dataList != null) {
                List<PlazaConcentration.ListConcentration> data = dataList.getData();
                if (data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        PlazaConcentration.ListConcentration listConcentration = data.get(i);
                        if (("" + plazaStatePost.getSourceId()).equals("" + listConcentration.getTopic_square_id())) {
                            listConcentration.setLike_count(plazaStatePost.getLikeCount());
                            listConcentration.setIs_like(plazaStatePost.getIsLike());
                        }
                    }
                    notifyAdapterChanged();
                }
            }
        }
    }

    /**
     * thematicLayout is used by loadPage on the home feed's first page, so this must run before
     * that request.
     */
    public void initHeadView() {
        thematicHeadView = LayoutInflater.from(context)
                .inflate(R.layout.plaza_item_head_concetration, null);
        thematicLayout = thematicHeadView.findViewById(R.id.plaza_concentration_layout);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Paired with unregister in onDestroy. initView runs again when the view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initHeadView();
        LogUtils.log("PlazaListFragment onCreateView");
        // contentLayout hosts the recommended-user header; showRecommendUsers and toggleVisibility
        // rely on it.
        contentLayout = view.findViewById(R.id.fl_layout);
    }

    /**
     * 控制可见性
     */
    protected void toggleVisibility(int rvVisible, int flVisible) {
        // Callers pass opposite values so one of the two shows: (VISIBLE, GONE) for posts, (GONE,
        // VISIBLE) for recommendations.
        recyclerView.setVisibility(rvVisible);
        contentLayout.setVisibility(flVisible);
    }

    @Override
    public void onActivityCreated(@NonNull Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // getInt returns 0 when the key is absent, which maps to TYPE_HOME.
            listType = arguments.getInt(TYPE_KEY);
            topicId = arguments.getString("topic_id");
            isRecommend = arguments.getString("is_recommend");
        }
        userId = UserCache.getUser().getUser_id();
        initData();

    }

    private void initData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected void loadFollowList(int pageIndex) {
        // Starting over from page 1 drops the cursor so the request is sent without one.
        if (pageIndex == 1) {
            recommendCursor = null;
        }
        PlazaApi.getConcentrationByTag(pageIndex, pageSize, recommendCursor, new ModelCallback<BaseModel<PlazaConcentration>>() {

            @Override
            public void onStart() {
                super.onStart();
                // The refresh indicator is finished as soon as the request starts, not when it
                // completes.
                finishRefresh();
            }

            @Override
            public void onFailure(int code, String error) {
                super.onFailure(code, error);

                showLoadFailure();
            }

            @Override
            public void onSuccess(BaseModel<PlazaConcentration> model) {
                // A non-empty page is shown as the list. An empty or missing page goes to setData
                // as null, and on the first page recommended users are loaded instead.
                if (model != null &&
                        model.getData() != null &&
                        model.getData().getList() != null && model.getData().getList().size() > 0) {
                    handleConcentrationData(model);
                    // After handleConcentrationData, the post list is shown when the loaded data
                    // has items, otherwise the recommendation layout.
                    if (dataList != null) {
                        if (dataList.getData().size() > 0) {
                            toggleVisibility(View.VISIBLE, View.GONE);
                        } else {
                            toggleVisibility(View.GONE, View.VISIBLE);
                        }
                    }
                } else {
                    // Only the first page falls back to recommended users; an empty later page
                    // just passes null to setData.
                    if (pageIndex == getFirstPageIndex()) {
                        loadRecommendUsers();
                    }
                    setData(null);
                }
            }
        });
    }

    protected void loadTopicList(int pageIndex) {
        if (pageIndex == 1) {
            topicCursor = null;
        }
        // The first two search arguments are fixed at null and 0, followed by page index, page
        // size, the topic id and recommend flag from the arguments, and topicCursor.
        PlazaApi.searchConcentration(null, 0, pageIndex, pageSize, topicId, isRecommend, topicCursor, new ModelCallback<BaseModel<PlazaConcentration>>() {

            @Override
            public void onStart() {
                super.onStart();
                finishRefresh();
            }

            @Override
            public void onFailure(int code, String error) {
                super.onFailure(code, error);
                showLoadFailure();
            }

            @Override
            public void onSuccess(BaseModel<PlazaConcentration> model) {
                // Unlike the follow feed, an empty result has no fallback and goes straight to
                // setData.
                handleConcentrationData(model);
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCommentCountEvent(IdValueLevel idValueLevel) {
        // The event's level is matched against each post's topic_square_id and its id is stored as
        // the discuss count; nothing is redrawn when the list is empty.
        List<PlazaConcentration.ListConcentration> datas = dataList.getData();
        if (datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                PlazaConcentration.ListConcentration listConcentration = datas.get(i);
                if (idValueLevel.getLevel() == listConcentration.getTopic_square_id()) {
                    listConcentration.setDiscuss_count(idValueLevel.getId());
                }
            }
            notifyAdapterChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTopicsDetailsReadCountEvent(ReadCountEvent readCountEvent) {
        // Only positions below 3 are forwarded to the thematic block, which shows three topics.
        if (readCountEvent.getPosition() < 3) {
            // thematicLayout is set in initHeadView; the null check covers events that arrive
            // before it exists.
            if (thematicLayout != null) {
                thematicLayout.updateTopicsDetailsReadCountEvent(readCountEvent.getPosition(), readCountEvent.getReadCount());
            }
        }

    }
}
