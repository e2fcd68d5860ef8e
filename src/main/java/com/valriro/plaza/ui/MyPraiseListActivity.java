/*
 * Supplies PlazaBaseListActivity with liked posts through the overridden requestPage. Its callback
 * hands each page's items to setItems or calls showLoadError. onCreate only sets the title bar's
 * back icon and title.
 */
package com.valriro.plaza.ui;

import android.os.Bundle;

import com.valriro.business.base.TitleBar;
import com.valriro.business.callback.ModelCallback;
import com.valriro.business.model.PlazaConcentration;
import com.valriro.business.net.api.PlazaApi;
import com.valriro.library.model.BaseModel;
import com.valriro.plaza.R;

/**
 * The posts the current user likes (route plaza/mypraiselist), from topic_square/likeList.
 */
public class MyPraiseListActivity extends PlazaBaseListActivity<PlazaConcentration.ListConcentration> {

    /** Loads one page of liked posts: getConcentrationList sends its two ints as page_num, page_size. */
    @Override
    public void requestPage(int targetPage) {
        // pageSize comes from the base class, so every page asks for the same count.
        PlazaApi.getConcentrationList(targetPage, pageSize, new ModelCallback<BaseModel<PlazaConcentration>>() {
            @Override
            public void onStart() {
                super.onStart();
                // The refresh indicator is stopped as soon as the request starts, not when it
                // ends.
                finishRefreshing();
            }

            @Override
            public void onSuccess(BaseModel<PlazaConcentration> model) {
                // A response without data passes null to setItems instead of failing here.
                setItems(model.data == null ? null : model.data.getList());
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                showLoadError();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBar titleBar = getTitleBar();
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);
        titleBar.setTitleText(R.string.title_my_praise);
    }
}
