/*
 * Manages the account's mobile number, password and three social-login bindings. Each binding row
 * shows whether an open id is stored in the cached user. Tapping a bound row asks for
 * confirmation, then calls the server and clears the cached id. Tapping an unbound row starts
 * platform authorization, sends the returned identity to the server and stores the open id. The
 * share SDK's activity result and saved state are passed on to it, which its callbacks need.
 * UserEvent posts keep the mobile row current.
 */
package com.valriro.person.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.StringRes;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.valriro.business.base.TitleBar;
import com.valriro.business.base.TitleBarActivity;
import com.valriro.business.event.UserEvent;
import com.valriro.business.model.User;
import com.valriro.business.net.api.UserApi;
import com.valriro.business.callback.ContextDialogCallback;
import com.valriro.business.cache.DialogUtils;
import com.valriro.business.cache.UserCache;
import com.valriro.business.widget.OptionItemLayout;
import com.valriro.library.model.BaseModel;
import com.valriro.person.ModifyMobileActivity;
import com.valriro.person.R;
import com.valriro.person.event.RefreshUserEvent;
import com.valriro.person.password.ModifyPwdCaptchaActivity;
import com.valriro.share.ShareConstants;
import com.valriro.share.ShareUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountSecurityActivity extends TitleBarActivity implements View.OnClickListener {

    /**
     * At most one progress dialog is held at a time. showLoadingDialog closes any earlier dialog
     * before showing a new one.
     */
    private ProgressDialog loadingDialog;

    private OptionItemLayout modifyMobileLayout;
    private OptionItemLayout wxLayout;
    private OptionItemLayout qqLayout;
    private OptionItemLayout sinaLayout;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AccountSecurityActivity.class);
        context.startActivity(intent);
    }

    private void showLoadingDialog(@StringRes int resId) {
        dismissLoadingDialog();
        loadingDialog = DialogUtils.showProgressDialogRes(this, resId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the SDK does not get the platform's auth result and
        // authListener is not called.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads the cached user again for each row. A non-empty open id shows the unbind text, and
     * null or empty shows the not-set text.
     */
    private void refreshBindingHints() {
        String textRelieve = getString(R.string.relieve_binding);
        String textNotSet = getString(R.string.not_set);

        wxLayout.setHintText(isBound(UserCache.getUser().wxOpenid) ? textRelieve : textNotSet);
        qqLayout.setHintText(isBound(UserCache.getUser().qqOpenid) ? textRelieve : textNotSet);
        sinaLayout.setHintText(isBound(UserCache.getUser().weiboOpenid) ? textRelieve : textNotSet);
    }

    /**
     * Branches on isBound(openId), which is the open id at the moment of the click. The
     * SHARE_MEDIA value decides which user field is cleared or set later, and cancelMessage is the
     * confirmation text for that platform.
     */
    private void handleBindingClick(final String openId, final SHARE_MEDIA platform, @StringRes int cancelMessage) {
        if (isBound(openId)) {
            DialogUtils.showDialogWithResIds(
                    this,
                    R.string.dialog_title_hint,
                    cancelMessage,
                    R.string.cancel,
                    R.string.relieve_binding,
                    null,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String platformName = ShareUtils.getPlatformName(platform);
                            // Sends the stored open id and the SDK platform name to the server.
                            // Local state changes only in onSuccess, so a failure leaves the
                            // binding shown as it was.
                            UserApi.changePassword(openId, platformName, new ContextDialogCallback<BaseModel>(getActivity()) {

                                @Override
                                public void onFailure(int code, String message) {
                                    super.onFailure(code, message);
                                    AccountSecurityActivity.this.showToast(message);
                                }

                                @Override
                                public void onSuccess(BaseModel model) {
                                    User user = UserCache.getUser();
                                    // Clears only the field for this platform. Any other
                                    // SHARE_MEDIA value clears nothing, but the user is still
                                    // saved.
                                    switch (platform) {
                                        case WEIXIN:
                                            user.setWxOpenid(null);
                                            break;
                                        case QQ:
                                            user.setQqOpenid(null);
                                            break;
                                        case SINA:
                                            user.setWeiboOpenid(null);
                                            break;
                                    }
                                    UserCache.saveUser(user);
                                    refreshBindingHints();
                                    // Also drops the SDK's stored authorization, so a later bind
                                    // goes through authorization again.
                                    UMShareAPI.get(AccountSecurityActivity.this.getActivity()).deleteOauth(AccountSecurityActivity.this.getActivity(), platform, null);
                                }
                            });
                        }
                    });
        } else {
            // Unbound: asks the SDK for the platform's user info. Because of the config in
            // onCreate this includes authorization, and the results arrive in authListener.
            UMShareAPI.get(getActivity()).getPlatformInfo(getActivity(), platform, authListener);
        }
    }

    /**
     * Receives SDK authorization callbacks. Each path that ends the attempt (complete, error,
     * cancel) closes the progress dialog opened in onStart.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            int text;
            switch (platform) {
                case WEIXIN:
                    text = R.string.login_wx_hint;
                    break;
                case QQ:
                    text = R.string.login_qq_hint;
                    break;
                case SINA:
                    text = R.string.login_wb_hint;
                    break;
                // Any platform other than these three uses the Weibo hint.
                default:
                    text = R.string.login_wb_hint;
            }
            showLoadingDialog(text);
        }

        /**
         * @desc 授权成功的回调
         */
        @Override
        public void onComplete(final SHARE_MEDIA platform, int action, Map<String, String> data) {
            dismissLoadingDialog();
            final String platformName = ShareUtils.getPlatformName(platform);
            // The open id is taken from the SDK result map by ShareUtils for this platform. The
            // nickname and icon come from fixed ShareConstants keys.
            final String openId = ShareUtils.getUserId(platform, data);
            final String nickName = data.get(ShareConstants.KEY_NAME);
            final String icon = data.get(ShareConstants.KEY_ICON_URL);
            // Sends the nickname, icon, open id and platform name to UserApi.checkVerifyCode. The
            // open id is stored locally only if this succeeds.
            UserApi.checkVerifyCode(nickName, icon, openId, platformName, new ContextDialogCallback<BaseModel>(getActivity()) {

                @Override
                public void onSuccess(BaseModel baseModel) {

                    User user = UserCache.getUser();
                    switch (platform) {
                        case WEIXIN:
                            user.setWxOpenid(openId);
                            break;
                        case QQ:
                            user.setQqOpenid(openId);
                            break;
                        case SINA:
                            user.setWeiboOpenid(openId);
                            break;
                    }
                    UserCache.saveUser(user);
                    refreshBindingHints();
                    // Tells other screens to reload the user after a binding is added. The unbind
                    // path does not post this event.
                    EventBus.getDefault().post(new RefreshUserEvent());
                }

                @Override
                public void onFailure(int code, String message) {
                    super.onFailure(code, message);
                    AccountSecurityActivity.this.showToast(message);
                }
            });
        }

        /**
         * @desc 授权失败的回调
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            dismissLoadingDialog();
        }

        /**
         * @desc 授权取消的回调
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            dismissLoadingDialog();
        }
    };

    /**
     * Safe to call repeatedly. The field is nulled after dismissing, so a second call does
     * nothing.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The three binding rows each pass their current cached open id, platform and confirmation
        // message to handleBindingClick.
        if (id == R.id.modify_mobile_layout) {
            ModifyMobileActivity.launch(this);
        } else if (id == R.id.modify_password_layout) {
            ModifyPwdCaptchaActivity.start(this);
        } else if (id == R.id.oil_wx_layout) {
            handleBindingClick(UserCache.getUser().wxOpenid, SHARE_MEDIA.WEIXIN, R.string.dialog_del_wx_auth_msg);
        } else if (id == R.id.oil_qq_layout) {
            handleBindingClick(UserCache.getUser().qqOpenid, SHARE_MEDIA.QQ, R.string.dialog_del_qq_auth_msg);
        } else if (id == R.id.oil_sina_layout) {
            handleBindingClick(UserCache.getUser().weiboOpenid, SHARE_MEDIA.SINA, R.string.dialog_del_sina_auth_msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
        // Registration comes before the direct onEventUpdateUser call and the layout lookups.
        // Events posted on the main thread are therefore delivered only after onCreate returns.
        EventBus.getDefault().register(this);
        UMShareConfig config = new UMShareConfig();
        // Makes getPlatformInfo authorize the user, so binding always gets a fresh authorization.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(getActivity()).setShareConfig(config);
        // Clears any saved WeChat authorization when the screen opens.
        UMShareAPI.get(getActivity()).deleteOauth(this,SHARE_MEDIA.WEIXIN,null);
        modifyMobileLayout = findViewById(R.id.modify_mobile_layout);
        wxLayout = findViewById(R.id.oil_wx_layout);
        qqLayout = findViewById(R.id.oil_qq_layout);
        sinaLayout = findViewById(R.id.oil_sina_layout);
        TitleBar titleBar = getTitleBar();
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);
        titleBar.setTitleText(R.string.title_account_security);
        modifyMobileLayout.setOnClickListener(this);
        findViewById(R.id.modify_password_layout).setOnClickListener(this);
        // Fills the mobile hint once from the cache, using the same handler that later UserEvent
        // posts reach.
        onEventUpdateUser(new UserEvent(UserCache.getUser()));
        wxLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        sinaLayout.setOnClickListener(this);
        refreshBindingHints();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
        EventBus.getDefault().unregister(this);
        // Unregistering must happen here, because EventBus keeps a reference to the activity until
        // then.
        UMShareAPI.get(this).release();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateUser(UserEvent event) {
        // Shows the area code and number together with the mobile_area_code format string.
        modifyMobileLayout.setHintText(getString(R.string.mobile_area_code,
                event.getUser().getArea_code(),
                event.getUser().getMobile()));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the progress dialog when the screen stops. A later callback may try to dismiss it
        // again, which does nothing.
        dismissLoadingDialog();
    }

    /**
     * True only for a non-null, non-empty open id. An empty string counts as unbound.
     */
    public boolean isBound(String openId) {
        return !TextUtils.isEmpty(openId);
    }

}
