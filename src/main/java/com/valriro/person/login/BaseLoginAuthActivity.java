/*
 * Runs third-party login through the Umeng share SDK for WeChat, QQ and Weibo, as a base for login
 * screens. A click on one of the three platform views calls getPlatformInfo with this activity as
 * the listener. onStart then shows a progress dialog for that platform, and onComplete passes the
 * returned user map to loginWithThirdParty. That method authenticates with the server and either
 * finishes login or opens BindingMobileActivity. Subclasses must call setContentView(int) with a
 * layout that holds the three platform views, because the click wiring happens there, and the
 * activity's lifecycle callbacks are forwarded to the SDK.
 */
package com.valriro.person.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import cn.jpush.android.api.JPushInterface;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.valriro.business.cache.DialogUtils;
import com.valriro.business.callback.ContextDialogCallback;
import com.valriro.business.model.User;
import com.valriro.business.net.api.UserApi;
import com.valriro.library.base.BaseActivity;
import com.valriro.library.model.BaseModel;
import com.valriro.person.R;
import com.valriro.person.account.LoginHelper;
import com.valriro.share.ShareConstants;
import com.valriro.share.ShareUtils;

import java.util.Map;

public abstract class BaseLoginAuthActivity extends BaseActivity implements UMAuthListener {

    /**
     * The single progress dialog shown while an authorization runs; it is null whenever no dialog
     * is showing.
     */
    private ProgressDialog loadingDialog;

    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Maps the clicked view id to its platform; setContentView attaches this same listener
            // to all three views.
            int id = v.getId();
            SHARE_MEDIA platform = null;
            if (id == R.id.wechat_layout) {
                platform = SHARE_MEDIA.WEIXIN;
            } else if (id == R.id.qq_layout) {
                platform = SHARE_MEDIA.QQ;
            } else if (id == R.id.sina_layout) {
                platform = SHARE_MEDIA.SINA;
            }
            UMShareAPI.get(getSelf()).getPlatformInfo(getSelf(), platform, BaseLoginAuthActivity.this);
        }
    };

    public ViewGroup wechatLayout;
    public ViewGroup qqLayout;
    public ViewGroup sinaLayout;

    /**
     * Nulling the field makes repeated calls harmless, which matters because the cancel, complete,
     * error, stop and destroy paths all reach this method.
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void showLoading(int resId) {
        // Dismisses any earlier dialog first, so starting a second authorization never leaves an
        // untracked dialog on screen.
        dismissLoading();
        loadingDialog = DialogUtils.showProgressDialogRes(this, resId);
    }

    /**
     * Builds the server request from the SDK result: the platform name, a user id derived from the
     * platform and the map, the display name and icon URL, and the JPush registration ID.
     */
    public void loginWithThirdParty(SHARE_MEDIA platform, Map<String, String> data) {
        final String platformStr = ShareUtils.getPlatformName(platform);
        final String openId = ShareUtils.getUserId(platform, data);
        String name = data.get(ShareConstants.KEY_NAME);
        String avatar = data.get(ShareConstants.KEY_ICON_URL);
        UserApi.authenticate(openId, platformStr, name, avatar, JPushInterface.getRegistrationID(getApplicationContext()), new ContextDialogCallback<BaseModel<User>>(this) {
            @Override
            public void onSuccess(BaseModel<User> model) {
                // An account that is already bound logs straight in; otherwise the platform name
                // and open id go to the binding screen so a mobile number can be attached.
                if (model.data.isBind()) {
                    LoginHelper.handleLoginSuccess(getSelf(), model.data);
                } else {
                    BindingMobileActivity.start(getSelf(), platformStr, openId);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                LoginHelper.showToastByText(getSelf(), errorMsg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so the SDK can deliver the platform app's answer to this listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        dismissLoading();
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        dismissLoading();
        loginWithThirdParty(platform, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UMShareConfig config = new UMShareConfig();
        // Auth is required when fetching user info, and the line below deletes the stored WeChat
        // authorization, so a WeChat login goes through authorization again.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(getSelf()).setShareConfig(config);

        UMShareAPI.get(getSelf()).deleteOauth(this, SHARE_MEDIA.WEIXIN, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoading();
        // Releases the SDK's hold on this activity once the dialog is gone.
        UMShareAPI.get(this).release();
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        dismissLoading();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        // Defaults to the Weibo hint, so any platform outside the three cases also gets that hint.
        int hintResId = R.string.login_wb_hint;
        switch (platform) {
            case WEIXIN:
                hintResId = R.string.login_wx_hint;
                break;
            case QQ:
                hintResId = R.string.login_qq_hint;
                break;
            case SINA:
                hintResId = R.string.login_wb_hint;
                break;
        }
        showLoading(hintResId);
    }

    @Override
    protected void onStop() {
        // Also closes the dialog while another app, such as the platform's own, is in front.
        super.onStop();
        dismissLoading();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // These lookups assume the layout has all three ids; if one is missing, setOnClickListener
        // throws a NullPointerException.
        wechatLayout = findViewById(R.id.wechat_layout);
        qqLayout = findViewById(R.id.qq_layout);
        sinaLayout = findViewById(R.id.sina_layout);

        wechatLayout.setOnClickListener(shareClickListener);
        qqLayout.setOnClickListener(shareClickListener);
        sinaLayout.setOnClickListener(shareClickListener);
    }
}
