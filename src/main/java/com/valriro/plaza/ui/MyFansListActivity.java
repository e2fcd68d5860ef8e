/*
 * Lists the current user's fans page by page through the shared follow-list base activity. The
 * title starts from a "fansNumber" query parameter on the intent's data URI and is later replaced
 * by getBe_fans_count from the loaded user info. requestPage fetches rows from
 * PlazaApi.getFansList. updateFollow receives FollowChangedEvent through EventBus and patches the
 * matching rows in place, so follow changes made elsewhere show up without a reload.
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
import com.valriro.plaza.model.FollowChangedEvent;
import com.valriro.plaza.ui.activity.PlazaBaseFollowListActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFansListActivity extends PlazaBaseFollowListActivity {
    private TitleBar titleBar;
    /**
     * Uses the plain fans title for a count of 0 and appends "(count)" otherwise, so "7" gives the
     * title followed by "(7)". When parsing throws on null or non-numeric text, the raw value is
     * still appended in parentheses.
     */
    private void setTitleCount(String number) {
        try {
            if (Integer.parseInt(number) == 0) {
                titleBar.setTitleText(getResources().getString(R.string.plaza_my_fans));
            }else {
                titleBar.setTitleText(getResources().getString(R.string.plaza_my_fans) + "(" + number + ")");
            }
        }catch (Exception e){
            titleBar.setTitleText(getResources().getString(R.string.plaza_my_fans) + "(" + number + ")");
        }
    }

    @Override
    public View getNoMoreView() {
        return View.inflate(getSelf(), R.layout.footer_load_more_empty, null);
    }

    @Override
    protected List<RecyclerView.ItemDecoration> createItemDecorations() {
        // One dp in pixels is used as both the top and the bottom gap of every row.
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
        // The follow list passes 1 here; this is the only adapter setting that differs between the
        // two screens.
        adapter.setAttentionMode(0);
        return adapter;
    }

    @Override
    public void requestPage(int targetPage) {
        PlazaApi.getFansList(targetPage, pageSize, new ModelCallback<BaseModel<PlazaUserList>>() {
            @Override
            public void onStart() {
                super.onStart();
                // The refresh indicator is stopped at request start, before any result arrives.
                finishRefreshing();
            }

            @Override
            public void onSuccess(BaseModel<PlazaUserList> model) {
                // A null payload is swapped for an empty PlazaUserList, so setItems receives its
                // list field safely.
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
        // Uses the freshly loaded count in place of the value taken from the launch URI.
        setTitleCount(userData.getBe_fans_count());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String fansNumber = UriParamUtils.getQueryParam(getIntent().getData(),"fansNumber" );
        // Must be assigned before setTitleCount, which writes the title through this field.
        titleBar = getTitleBar();
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);
        setTitleCount(fansNumber);
    }
    /**
     * Delivered on the main thread, since it changes adapter data and redraws. Ids are compared as
     * strings, so a numeric 42 matches a text "42". Only fans_connection changes and no rows are
     * removed. When no rows are loaded, setItems(null) is called.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFollow(FollowChangedEvent event) {
        List<PlazaUserList.PlazaUser> data=listData.getData();
        for (int i = 0; i < data.size(); i++) {
            PlazaUserList.PlazaUser user=data.get(i);
            if((event.getUserId()+"").equals(user.getUser_id()+"")){
                user.setFans_connection(event.getConnection());
            }
        }
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
        if(data.size()==0){
            setItems(null);
        }
    }
}
