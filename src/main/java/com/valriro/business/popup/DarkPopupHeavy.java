/*
 * Base for popups that dim the screen strongly. build inflates the subclass layout and lets
 * initView bind it. On the first call it wraps that view in a focusable wrap-content
 * PopupWindowHelper.Builder with 0.8 dim alpha that closes when its content is touched. The caller
 * finishes the returned builder, for example by overriding the size, and calls build() on it.
 */
package com.valriro.business.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.SoftReference;

public abstract class DarkPopupHeavy {

    private Activity activity;

    private PopupWindowHelper.Builder popup;

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    public PopupWindowHelper.Builder build(Activity activity) {
        this.activity = new SoftReference<>(activity).get();
        // 下拉框布局
        View contentView = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        // 初始化UI
        initView(contentView);
        //初始化下拉框
        if (popup == null) {
            // Only the first call creates the builder. Later calls still inflate a view and pass
            // it to initView, but they return the builder that holds the first view.
            popup = new PopupWindowHelper.Builder(activity);
            popup.setFocusable(true)
                    .setContentView(contentView) // 设置下拉框的布局
                    .setClippingEnabled(true) //设置剪切
                    .setDismissOnTouch(true)// 设置触摸后自动关闭
                    .setDimAlpha(0.8f) //PopupWindow背景透明度
                    .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setDimBackground(true);
        }
        return popup;
    }
}
