/*
 * Defers a fragment's data load until it has passed onActivityCreated and been marked
 * user-visible, then runs loadData and onDataLoaded once per instance. The lifecycle callbacks and
 * setUserVisibleHint update the shared flags and funnel into tryLazyLoad, and subclasses override
 * the empty hooks. onVisible and onInvisible fire from resume and pause as well as from visibility
 * changes. onUserShown and onUserHidden fire only from visibility changes after creation.
 */
package com.valriro.library.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * @Description Fragment 懒加载用于viewpager切换或者fragment的显示隐藏
 */
public abstract class LazyFragment extends BaseFragment {

    // 保存通过setUserVisibleHint(boolean)获取的值
    protected boolean userVisible = false;
    // 保存视图已经加载完毕,即日回调onActivityCreated之后
    protected boolean created = false;
    // 记录数据是否已经加载过，如果没有加载过而进行加载数据之后就不再加载
    protected boolean pendingLoad = true;
    /**
     * Assigned in onAttach and never cleared.
     */
    protected Context context;

    /**
     * All three flags must hold. pendingLoad is cleared before loadData, so a later visible hint
     * or resume never reloads, even if loadData throws.
     */
    protected void tryLazyLoad() {
        if (created && userVisible && pendingLoad) {
            pendingLoad = false;
            loadData();
            onDataLoaded();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Records creation; a visible hint that arrived earlier triggers the load on resume,
        // otherwise loading starts from a visible hint that arrives after this point.
        created = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (userVisible && created) {
            onInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (userVisible && created) {
            onVisible();
            tryLazyLoad();
        }
    }

    public boolean isUserVisible() {
        return userVisible;
    }

    /**
     * 对于使用ViewPager时，当前展示给用户的Fragment会被调用者次方法，在此分别对Fragment进行显示隐藏的监听
     *
     * @param isVisibleToUser 是否对用户可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Recorded even before creation. userVisible starts false, so without a call to
        // setUserVisibleHint(true) loadData never runs.
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            if (created) {
                // 第一次来这里需要尝试进行数据加载
                onVisible();
                onUserShown();
                tryLazyLoad();
            }
        } else {
            if (created) {
                onInvisible();
                onUserHidden();
            }
        }
    }

    protected void onDataLoaded() {

    }

    /**
     * 当Activity进入Resume状态时进行先执行此方法
     */
    protected void onVisible() {

    }

    /**
     * 当Activity进入Pause等状态是此方法触发
     */
    protected void onInvisible() {

    }

    protected void loadData() {
    }

    protected void onUserShown() {
    }

    protected void onUserHidden() {
    }
}
