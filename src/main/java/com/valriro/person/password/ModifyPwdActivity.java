/*
 * Screen for changing the password when the old one is known, with a link to the captcha-based
 * reset screen for users who have forgotten it. The title bar's confirm text starts light grey and
 * disabled; one TextWatcher per field re-evaluates after every edit and enables it only when all
 * three fields are non-empty. Pressing confirm runs submitPasswordChange, which checks the old and
 * new passwords and compares the new one with its repeat, toasting on a mismatch. changeCallback
 * defines a success path that shows the server message, releases app module resources, opens
 * mobile login and finishes the activities on the stack.
 */
package com.valriro.person.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.valriro.business.AppModuleInitializer;
import com.valriro.business.base.TitleBar;
import com.valriro.business.base.TitleBarActivity;
import com.valriro.business.callback.ContextDialogCallback;
import com.valriro.business.widget.PasswordEditText;
import com.valriro.library.ActivityStack;
import com.valriro.library.model.BaseModel;
import com.valriro.person.R;
import com.valriro.person.login.MobileLoginActivity;

/**
 * 类说明：修改密码
 */
public class ModifyPwdActivity extends TitleBarActivity {

    public PasswordEditText oldPasswordEdit;
    public PasswordEditText newPasswordEdit;
    public PasswordEditText againNewPasswordEdit;

    /**
     * Kept as a field so the three text watchers can switch the confirm text's colour and enabled
     * state.
     */
    private TitleBar titleBar;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ModifyPwdActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);

        oldPasswordEdit = findViewById(R.id.et_modify_old_pwd);
        newPasswordEdit = findViewById(R.id.et_modify_new_pwd);
        againNewPasswordEdit = findViewById(R.id.et_modify_again_new_pwd);

        titleBar = getTitleBar();
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);
        titleBar.setTitleText(R.string.title_modify_pwd);
        titleBar.setRightText(R.string.confirm);
        // Light grey together with setEnabled(false) is the inactive look; the watchers switch to
        // 0xff666666 when enabling.
        titleBar.setRightTextColor(0xFFE0E0E0);
        titleBar.getTitleBarRight().setEnabled(false);

        findViewById(R.id.btn_modify_forget_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the captcha-based reset screen on top of this one, which stays on the
                // stack.
                ModifyPwdCaptchaActivity.start(getSelf());
            }
        });

        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPasswordChange();
            }
        });
        //旧密码
        oldPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher reads its own field from s and the other two from the widgets, so
                // whichever field changes, the result depends on all three. Example: old "a", new
                // "b", repeat "" keeps confirm disabled; typing "c" into the repeat fires that
                // field's watcher and enables it.
                String newStr = newPasswordEdit.getPassword();
                String againStr = againNewPasswordEdit.getPassword();
                //三者均不为空时，可点击
                if (!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(newStr) && !TextUtils.isEmpty(againStr)) {
                    // All three non-empty: darker grey text and an enabled confirm.
                    titleBar.setRightTextColor(0xff666666);
                    titleBar.getTitleBarRight().setEnabled(true);
                } else {//改变右上角状态
                    // Any field empty, including after a field is cleared: back to light grey and
                    // disabled.
                    titleBar.setRightTextColor(0xFFE0E0E0);
                    titleBar.getTitleBarRight().setEnabled(false);
                }
            }
        });
        //新密码
        newPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the old-password watcher, with the new-password field supplied by
                // s.
                String oldStr = oldPasswordEdit.getPassword();
                String againStr = againNewPasswordEdit.getPassword();
                //三者均不为空时，可点击
                if (!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(oldStr) && !TextUtils.isEmpty(againStr)) {
                    titleBar.setRightTextColor(0xff666666);
                    titleBar.getTitleBarRight().setEnabled(true);
                } else {//改变右上角状态
                    titleBar.setRightTextColor(0xFFE0E0E0);
                    titleBar.getTitleBarRight().setEnabled(false);
                }
            }
        });
        //重复新密码
        againNewPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule again, with the repeat field supplied by s.
                String oldStr = oldPasswordEdit.getPassword();
                String newStr = newPasswordEdit.getPassword();
                //三者均不为空时，可点击
                if (!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(oldStr) && !TextUtils.isEmpty(newStr)) {
                    titleBar.setRightTextColor(0xff666666);
                    titleBar.getTitleBarRight().setEnabled(true);
                } else {//改变右上角状态
                    titleBar.setRightTextColor(0xFFE0E0E0);
                    titleBar.getTitleBarRight().setEnabled(false);
                }
            }
        });
    }

    private void submitPasswordChange() {
        // Only the old and new passwords pass through checkPassword; the repeat is just compared
        // below.
        if (!oldPasswordEdit.checkPassword()) { return; }
        if (!newPasswordEdit.checkPassword()) { return; }

        oldPasswordEdit.getPassword();
        String newPassword = newPasswordEdit.getPassword();
        String againPassword = againNewPasswordEdit.getPassword();

        // A repeat of "abc12" against a new password "abc123" shows the mismatch hint; when the
        // two match the method returns without a toast.
        if (!againPassword.equals(newPassword)) {
            showLongToast(R.string.hint_input_new_password_differ);
        }
    }

    /**
     * Created with this activity while the instance is built, so one callback object serves the
     * whole screen.
     */
    private ContextDialogCallback<BaseModel> changeCallback = new ContextDialogCallback<BaseModel>(this) {
        @Override
        public void onFailure(int code, String msg) {
            super.onFailure(code, msg);
            showLongToast(msg);
        }

        @Override
        public void onSuccess(BaseModel model) {
            showLongToast(model.msg);
            // Module resources are released before the login screen is started, and the activity
            // stack is cleared after it.
            AppModuleInitializer.releaseResources();
            MobileLoginActivity.start(getSelf());
            ActivityStack.getInstance().finishAllActivities();
        }
    };
}
