/*
 * Edits the user's signature and shows a live character count. A TextWatcher writes the length
 * after every change. Because it is attached before the cached signature is set, the count is
 * already correct when the screen opens. Confirm sends the trimmed text, which may be empty. On
 * success it updates the cache, posts a UserEvent and closes the screen.
 */
package com.valriro.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valriro.business.base.TitleBar;
import com.valriro.business.base.TitleBarActivity;
import com.valriro.business.cache.UserCache;
import com.valriro.business.event.UserEvent;
import com.valriro.business.model.User;
import com.valriro.business.net.api.UserApi;
import com.valriro.business.callback.ContextDialogCallback;
import com.valriro.library.model.BaseModel;

import org.greenrobot.eventbus.EventBus;

public class ModifySignatureActivity extends TitleBarActivity {

    public EditText signatureInput;
    public TextView signatureCount;
    public TitleBar titleBar;

    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ModifySignatureActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_signature);
        signatureInput = findViewById(R.id.et_signature);
        signatureCount = findViewById(R.id.tv_signature_count);
        titleBar = getTitleBar();
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);
        titleBar.setTitleText(R.string.label_signature);
        titleBar.setRightText(R.string.confirm);
        // #666666
        titleBar.setRightTextColor(-10066330);
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSignature();
            }
        });

        signatureInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCount(s.toString().length());
            }
        });
        signatureInput.setText(UserCache.getUser().getDescription());
        // Puts the cursor after the prefilled signature.
        signatureInput.setSelection(signatureInput.getText().length());
    }

    private void saveSignature() {
        // Unlike the nickname screen, there is no empty check: an all-space signature is sent as
        // an empty string.
        final String signature = signatureInput.getText().toString().trim();
        // Only the signature argument is set; the other profile fields are passed as null.
        UserApi.submitUserInfo(null, null, signature, null, null, new ContextDialogCallback<BaseModel>(ModifySignatureActivity.this) {
            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                showLongToast(msg);
            }

            @Override
            public void onSuccess(BaseModel model) {
                // The cache is updated only after success, with the same trimmed value that was
                // sent.
                User user = UserCache.getUser();
                user.setDescription(signature);
                UserCache.updateUser(user);
                // The posted event lets UserInfoActivity refresh its signature row.
                EventBus.getDefault().post(new UserEvent(user));
                finish();
            }
        });
    }

    /**
     * Shows the plain length number; no maximum is enforced here.
     */
    private void updateCount(int length) {
        signatureCount.setText(String.valueOf(length));
    }
}
