/*
 * Lists the accounts the current user follows, page by page, using the shared follow-list base
 * activity. The title first comes from a "followNumber" query parameter on the launching intent's
 * data URI. It is rewritten from getFans_count once the base class reports loaded user info.
 * requestPage fetches each page from PlazaApi.getFollowingList and hands the rows to setItems. A
 * missing payload becomes an empty list object, and a failed request shows the load error state.
 */
package com.valriro.plaza.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valriro.business.SpacingItemDecoration;
import com.valriro.business.base.TitleBar;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.model.PersonalUserData;
import com.valriro.business.model.PlazaUserList;
import com.valriro.business.net.api.PlazaApi;
import com.valriro.business.utils.UriParamUtils;
import com.valriro.business.widget.PageLayout;
import com.valriro.library.base.BaseRecyclerAdapter;
import com.valriro.library.model.BaseModel;
import com.valriro.library.utils.ScreenUtils;
import com.valriro.plaza.R;
import com.valriro.plaza.adapter.PlazaUserAdapter;
import com.valriro.plaza.ui.activity.PlazaBaseFollowListActivity;

import java.util.ArrayList;
import java.util.List;

public class MyAttenListActivity extends PlazaBaseFollowListActivity {
    private TitleBar titleBar;
    /**
     * Uses the plain title when the count parses to 0, and the title plus "(count)" otherwise, so
     * "12" gives the title followed by "(12)". If parsing throws, for instance on null or
     * non-numeric text, the catch still appends the raw value in parentheses. This requires
     * titleBar to be set, which onCreate does before its first call.
     */
    private void setTitleCount(String number) {
        try {
            if (Integer.parseInt(number) == 0) {
                titleBar.setTitleText(getResources().getString(R.string.plaza_my_attention));
            }else {
                titleBar.setTitleText(getResources().getString(R.string.plaza_my_attention) + "(" + number+")");
            }
        }catch (Exception e){
            titleBar.setTitleText(getResources().getString(R.string.plaza_my_attention) + "(" + number+")");
        }

    }

    @Override
    public View getNoMoreView() {
        return View.inflate(getSelf(), R.layout.footer_load_more_empty, null);
    }

    @Override
    protected List<RecyclerView.ItemDecoration> createItemDecorations() {
        // One dp converted to pixels is used as both the top and the bottom spacing of every item.
        int space = ScreenUtils.dp2px(this, 1.0F);
        List<RecyclerView.ItemDecoration> decorations = new ArrayList<>();
        SpacingItemDecoration decoration = new SpacingItemDecoration(0, space, 0, space);
        decorations.add(decoration);
        return decorations;
    }

    @Override
    public PageLayout createPageLayout() {
        return new PageLayout.Builder(getSelf())
                .bind(getTargetView())
                .setEmptyImage(R.drawable.img_state_no_device)
                .setEmptyText(R.string.hint_no_data)
                .setErrorText(R.string.hint_loading_failure)
                .setErrorRefreshText(R.string.refresh)
                .setErrorRefreshListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showContentAndRefresh();
                    }
                }).setNetworkRefreshListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showContentAndRefresh();
                    }
                })
                .build();
    }

    @Override
    public BaseRecyclerAdapter<PlazaUserList.PlazaUser> createAdapter() {
        PlazaUserAdapter adapter = new PlazaUserAdapter(getSelf());
        // The fans list passes 0 here instead; this is the only adapter setting that differs
        // between the two screens.
        adapter.setAttentionMode(1);
        return adapter;
    }

    @Override
    public void requestPage(int targetPage) {
        PlazaApi.getFollowingList(targetPage, pageSize, new ModelCallback<BaseModel<PlazaUserList>>() {
            @Override
            public void onStart() {
                super.onStart();
                // The refresh indicator is stopped as soon as the request starts, not when the
                // response arrives.
                finishRefreshing();
            }

            @Override
            public void onSuccess(BaseModel<PlazaUserList> model) {
                // A null payload is replaced by an empty PlazaUserList, so setItems reads its list
                // field instead of dereferencing null.
                if (model.data == null) {
                    model.data = new PlazaUserList();
                }
                setItems(model.data.list);
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                showLoadError();
            }
        });
    }

    @Override
    protected void onUserInfoLoaded(PersonalUserData userData) {
        super.onUserInfoLoaded(userData);
        // Replaces the count taken from the launching intent with the one from freshly loaded user
        // info.
        setTitleCount(userData.getFans_count());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String  followerNumber = UriParamUtils.getQueryParam(getIntent().getData(), "followNumber");
        // titleBar has to be assigned before setTitleCount runs, because that method writes
        // through this field.
        titleBar = getTitleBar();
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);
        setTitleCount(followerNumber);
    }
}
