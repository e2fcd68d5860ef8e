/*
 * Screen for resetting a forgotten password. The user enters a mobile number, requests a captcha
 * for it, types a new password twice and submits. The captcha send button and submit both begin
 * with the mobile field's checkMobile, so neither step goes ahead with a number that fails it.
 * submit() validates in a fixed order, stops at the first failure, then passes mobile, password
 * and captcha to UserApi.verifyAccount; success shows the server message and closes the screen. As
 * keyboard listener, the activity scrolls the KeyboardLayout so the submit button stays above the
 * keyboard.
 */
package com.valriro.person.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.valriro.business.base.TitleBar;
import com.valriro.business.base.TitleBarActivity;
import com.valriro.business.net.api.UserApi;
import com.valriro.business.callback.ContextDialogCallback;
import com.valriro.business.widget.CaptchaLayout;
import com.valriro.business.widget.MobileEditText;
import com.valriro.business.widget.PasswordEditText;
import com.valriro.library.model.BaseModel;
import com.valriro.library.utils.ScreenUtils;
import com.valriro.library.utils.ViewUtils;
import com.valriro.library.widget.KeyboardLayout;
import com.valriro.person.R;

/**
 * 类说明：忘记密码界面
 */
public class ForgetPwdActivity extends TitleBarActivity implements KeyboardLayout.KeyboardStateListener {

    public MobileEditText mobileEdit;
    public CaptchaLayout  captchaLayout;
    public PasswordEditText passwordEdit;
    public PasswordEditText againPasswordEdit;
    public Button submitButton;

    public KeyboardLayout keyboardLayout;

    /**
     * Starts this screen with an explicit intent and no extras, so every field opens empty.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ForgetPwdActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);

        mobileEdit = findViewById(R.id.et_forget_mobile);
        captchaLayout = findViewById(R.id.captcha_layout);
        passwordEdit = findViewById(R.id.et_forget_password);
        againPasswordEdit = findViewById(R.id.et_forget_again_pwd);
        submitButton = findViewById(R.id.btn_forget_submit);

        keyboardLayout = findViewById(R.id.keyboard_layout);
        // Registering here means onKeyboardOpened and onKeyboardClosed below are driven by this
        // layout.
        keyboardLayout.setKeyboardStateListener(this);

        TitleBar titleBar = getTitleBar();
        titleBar.setTitleText(R.string.title_forget_pwd);
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);

        captchaLayout.setSendClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mobileEdit.checkMobile()) { return; }
                String mobile = mobileEdit.getMobile();
                // "resetpwd" is handed to the widget together with the checked number as the
                // captcha's purpose.
                captchaLayout.sendCaptcha("resetpwd", mobile);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Checks run in field order and the first one that fails ends the submit; the confirmation
        // field gets no widget check and is only tested below.
        if (!mobileEdit.checkMobile()) { return; }
        if (!captchaLayout.checkCaptcha()) { return; }
        if (!passwordEdit.checkPassword()) { return; }

        String mobile = mobileEdit.getMobile();
        String password = passwordEdit.getPassword();
        String passwordAgain = againPasswordEdit.getPassword();
        String captcha = captchaLayout.getCaptcha();

        // Emptiness is tested before equality so an empty repeat gets its own toast: with password
        // "abc123", a repeat of "" shows toast_input_again_new_password, while "abc124" shows the
        // mismatch hint.
        if (TextUtils.isEmpty(passwordAgain)) {
            showLongToast(R.string.toast_input_again_new_password);
            return;
        }
        if (!passwordAgain.equals(password)) {
            showLongToast(R.string.hint_input_new_password_differ);
            return;
        }
        // The keyboard is hidden only once every check has passed, just before the request starts.
        hideKeyboard();

        UserApi.verifyAccount(mobile, password, captcha, new ContextDialogCallback<BaseModel>(this) {

            @Override
            public void onFailure(int code, String msg) {
                // The base callback's failure handling runs first, then the server's message is
                // toasted.
                super.onFailure(code, msg);
                showLongToast(msg);
            }

            @Override
            public void onSuccess(BaseModel model) {
                // Closing the screen returns the user to whatever screen opened it.
                showLongToast(model.msg);
                finish();
            }
        });
    }

    @Override
    public void onKeyboardOpened(int keyboardHeight) {
        // While the mobile field has focus the layout is not scrolled and keeps its current
        // offset.
        View view = getCurrentFocus();
        if (view instanceof EditText && ((EditText) view).getId() == R.id.et_forget_mobile) {
            return;
        }
        // Space kept clear is the submit button plus a 10dp margin; the scroll is the amount the
        // keyboard overlaps that space. Example: keyboard 900px, layout 1000px, height 150px gives
        // 900 - 850 = 50, so the layout scrolls up 50px; a 600px keyboard gives -250 and resets to
        // 0.
        int height = ViewUtils.getViewHeight(submitButton) + ScreenUtils.dp2px(this, 10.0F);
        int offsetY = keyboardHeight - (keyboardLayout.getMeasuredHeight() - height);
        if (offsetY > 0) {
            keyboardLayout.scrollTo(0, offsetY);
        } else {
            keyboardLayout.scrollTo(0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the end of the screen's life on to the captcha widget so its own teardown runs
        // too.
        captchaLayout.onDestroy();
    }

    @Override
    public void onKeyboardClosed() {
        // Closing the keyboard always returns the layout to its unscrolled position.
        keyboardLayout.scrollTo(0, 0);
    }
}
