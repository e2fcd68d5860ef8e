/*
 * Home tab of the plaza list: newInstance stores TYPE_HOME so loadPage also requests the thematic
 * block on the first page, and a PlazaPlaceholder event starts pull-to-refresh while the tab is
 * visible.
 */
package com.valriro.plaza.ui.fragment;

import android.os.Bundle;

import com.valriro.plaza.model.PlazaPlaceholder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlazaHomeFragment extends PlazaListFragment {

    public static PlazaHomeFragment newInstance() {
        PlazaHomeFragment fragment = new PlazaHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY, TYPE_HOME);
        fragment.setArguments(bundle);
        return fragment;
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshHomeEvent(PlazaPlaceholder plazaPlaceholder) {
        if (userVisible) {
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }
    }
}
