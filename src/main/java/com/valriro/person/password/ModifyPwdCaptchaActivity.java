/*
 * Screen for resetting the password with a captcha sent to the signed-in user's own mobile number,
 * which is filled in from UserCache and locked against editing. Sending a captcha and submitting
 * both require that number to pass checkMobile. Submitting then checks the captcha and the new
 * password, requires a non-empty, matching repeat, and calls UserApi.resetPassword with both
 * password copies and the captcha. On success resetCallback shows the server message, releases app
 * module resources, opens mobile login and finishes the activities on the stack.
 */
package com.valriro.person.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valriro.business.AppModuleInitializer;
import com.valriro.business.base.TitleBar;
import com.valriro.business.base.TitleBarActivity;
import com.valriro.business.cache.UserCache;
import com.valriro.business.net.api.UserApi;
import com.valriro.business.callback.ContextDialogCallback;
import com.valriro.business.widget.CaptchaLayout;
import com.valriro.business.widget.MobileEditText;
import com.valriro.business.widget.PasswordEditText;
import com.valriro.library.ActivityStack;
import com.valriro.library.model.BaseModel;
import com.valriro.person.R;
import com.valriro.person.login.MobileLoginActivity;

/**
 * 类说明：用验证码修改密码(忘记密码)，直接用手机号和验证码的方式进行密码修改
 */
public class ModifyPwdCaptchaActivity extends TitleBarActivity {

    public MobileEditText    mobileEdit;
    public PasswordEditText  newPasswordEdit;
    public PasswordEditText  againNewPasswordEdit;
    public CaptchaLayout     captchaLayout;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ModifyPwdCaptchaActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd_captcha);

        mobileEdit              = findViewById(R.id.et_modify_captcha_mobile);
        newPasswordEdit         = findViewById(R.id.et_modify_captcha_new_pwd);
        againNewPasswordEdit    = findViewById(R.id.et_modify_captcha_again_new_pwd);
        captchaLayout           = findViewById(R.id.captcha_layout);

        TitleBar titleBar = getTitleBar();
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);
        titleBar.setTitleText(R.string.title_modify_pwd);
        titleBar.setRightText(R.string.confirm);

        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPasswordReset();
            }
        });

        captchaLayout.setSendClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mobileEdit.checkMobile()) { return; }
                String mobile = mobileEdit.getMobile();
                // Uses the same "resetpwd" purpose as the forgotten-password screen, with the
                // locked cached number.
                captchaLayout.sendCaptcha("resetpwd", mobile);
            }
        });

        // The number is set first, then the field is disabled, unfocusable and given no key
        // listener, so it cannot be typed over and every captcha and reset uses the cached user's
        // number.
        mobileEdit.setText(UserCache.getUser().getMobile());
        mobileEdit.setEnabled(false);
        mobileEdit.setFocusable(false);
        mobileEdit.setFocusableInTouchMode(false);
        mobileEdit.setKeyListener(null);
    }

    private void submitPasswordReset() {
        // The first failing check ends the submit; the repeat field is handled only by the tests
        // below.
        if (!mobileEdit.checkMobile()) { return; }
        if (!captchaLayout.checkCaptcha()) { return; }
        if (!newPasswordEdit.checkPassword()) { return; }

        String mobile = mobileEdit.getMobile();
        String password = newPasswordEdit.getPassword();
        String passwordAgain = againNewPasswordEdit.getPassword();
        String captcha = captchaLayout.getCaptcha();

        // An empty repeat gets its own toast before the equality test: "" gives
        // toast_input_again_new_password, "abc124" against "abc123" gives the mismatch hint.
        if (TextUtils.isEmpty(passwordAgain)) {
            showLongToast(R.string.toast_input_again_new_password);
            return;
        }
        if (!passwordAgain.equals(password)) {
            showLongToast(R.string.hint_input_new_password_differ);
            return;
        }

        // Both the password and its already-matched repeat are sent along with the captcha.
        UserApi.resetPassword(mobile, password, passwordAgain, captcha, resetCallback);
    }

    /**
     * Built once with this activity when the instance is created and reused for every submit.
     */
    private ContextDialogCallback<BaseModel> resetCallback = new ContextDialogCallback<BaseModel>(this) {
        @Override
        public void onFailure(int code, String msg) {
            super.onFailure(code, msg);
            showLongToast(msg);
        }

        @Override
        public void onSuccess(BaseModel model) {
            showLongToast(model.msg);
            // Module resources are released before the login screen starts, and the stack is
            // cleared after it.
            AppModuleInitializer.releaseResources();
            MobileLoginActivity.start(getSelf());
            ActivityStack.getInstance().finishAllActivities();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the end of the screen's life on to the captcha widget so its own teardown runs
        // too.
        captchaLayout.onDestroy();
    }
}
