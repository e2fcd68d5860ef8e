package com.valriro.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import com.valriro.business.base.TitleBar;
import com.valriro.business.base.TitleBarActivity;
import com.valriro.business.net.api.FileRequests;
import com.valriro.business.widget.PasswordEditText;
import com.valriro.library.http.observer.CallbackObserver;
import com.valriro.library.utils.ToastUtils;

import okhttp3.e0;

public class DeviceModifyPwdActivity extends TitleBarActivity {

    public PasswordEditText newPwdInput;

    public PasswordEditText confirmPwdInput;

    private TitleBar titleBar3;

    public static void start(Context context){
        Intent intent = new Intent();
        intent.setClass(context, DeviceModifyPwdActivity.class);
        context.startActivity(intent);
    }

    /**
     * 更新密码
     */
    private void submitNewPassword(){
        // The new password is validated first; a mismatch with the confirmation is checked only
        // afterwards.
        if (!newPwdInput.checkWifiPassword()) {
            return;
        }
        String newPwd = newPwdInput.getPassword();
        String newPwdAgain = confirmPwdInput.getPassword();
        if (!newPwdAgain.equals(newPwd)) {
            showLongToast(R.string.hint_input_new_password_differ);
            return;
        }

        // Sends the new password as the value of the "Net.WIFI_AP.CryptoKey" setting with the
        // "set" command.
        FileRequests.fetchContent("set", "Net.WIFI_AP.CryptoKey", newPwd, new CallbackObserver<e0>(){
            @Override
            public void onNext(@androidx.annotation.NonNull e0 responseBody) {
                super.onNext(responseBody);
                // The screen closes only after a response arrives; on error it stays open and the
                // error is only logged.
                ToastUtils.showShortToast(DeviceModifyPwdActivity.this, "修改成功");
                finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Log.e("OkHttp", e.getMessage());
            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_modify_pwd);
        newPwdInput = findViewById(R.id.et_modify_new_pwd);
        confirmPwdInput = findViewById(R.id.et_modify_again_new_pwd);
        // titlebar的处理
        titleBar3 = getTitleBar();
        // 返回
        titleBar3.setLeftDrawable(R.drawable.icon_title_bar_back);
        // 标题
        titleBar3.setTitleText(R.string.title_device_modify_pwd);
        // 右边的文本
        titleBar3.setRightText(R.string.confirm);
        // 文本颜色
        titleBar3.setRightTextColor(0xffe0e0e0);
        // Confirm starts disabled in the grey color and is enabled only when both fields are
        // non-empty.
        titleBar3.getTitleBarRight().setEnabled(false);
        titleBar3.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitNewPassword();
            }
        });

        // Each field's watcher also reads the other field, because either one may be edited last;
        // both apply the same grey/enabled rule.
        newPwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                String newPwdAgain = confirmPwdInput.getPassword();
                if (TextUtils.isEmpty(s.toString()) || TextUtils.isEmpty(newPwdAgain)) {
                    titleBar3.setRightTextColor(0xffe0e0e0);
                    titleBar3.getTitleBarRight().setEnabled(false);
                } else {
                    titleBar3.setRightTextColor(0xff666666);
                    titleBar3.getTitleBarRight().setEnabled(true);
                }
            }
        });


        confirmPwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                String newPwd = newPwdInput.getPassword();
                if (TextUtils.isEmpty(s.toString()) || TextUtils.isEmpty(newPwd)) {
                    titleBar3.setRightTextColor(0xffe0e0e0);
                    titleBar3.getTitleBarRight().setEnabled(false);
                } else {
                    titleBar3.setRightTextColor(0xff666666);
                    titleBar3.getTitleBarRight().setEnabled(true);
                }
            }
        });

    }
}
