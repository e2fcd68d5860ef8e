/*
 * Specialises the shared plaza list for the follow tab: newInstance stores TYPE_FOLLOW so loadPage
 * fetches the follow feed, and filterList, which the base followEvent calls after updating follow
 * flags, drops posts whose author is no longer followed. EventBus messages trigger a reload, and
 * onDestroy releases the one-key follow layout's animators.
 */
package com.valriro.plaza.ui.fragment;

import android.os.Bundle;

import com.valriro.business.model.PlazaConcentration;
import com.valriro.plaza.model.EmptyPlazaTag;
import com.valriro.plaza.model.PlazaSentinel;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlazaFollowFragment extends PlazaListFragment {

    public static PlazaFollowFragment newInstance() {
        PlazaFollowFragment fragment = new PlazaFollowFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY, TYPE_FOLLOW);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void filterList(List<PlazaConcentration.ListConcentration> datas) {
        super.filterList(datas);
        // Stepping i back after a removal keeps the next post, which shifts into slot i, from
        // being skipped; with [A, B] both unfollowed, A is removed at 0, i returns to 0 and B is
        // checked.
        for (int i = 0; i < datas.size(); i++) {
            PlazaConcentration.ListConcentration itemData = datas.get(i);
            if (itemData.getIs_fans() == 0) {
                datas.remove(itemData);
                i--;
            }
        }
        if (datas.size() == 0) {
            // 显示空布局
            if (pageLayout != null) {
                pageLayout.showEmpty();
            }
            // An emptied list reloads the first follow page, which falls back to recommended users
            // when that page is empty.
            loadFollowList(getFirstPageIndex());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (onekeyFollowLayout != null) {
            onekeyFollowLayout.releaseObjectAnimatorDestory();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onekeyFollowEvent(EmptyPlazaTag emptyPlazaTag) {
        showContentAndRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateData(PlazaSentinel plazaSentinel) {
        // Refreshes only while the tab is visible and its list view exists.
        if (userVisible && recyclerView != null) {
            showContentAndRefresh();
        }
    }

}
