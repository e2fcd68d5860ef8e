/*
 * Edits the user's nickname. The field starts with the cached name. Confirm trims the text,
 * rejects empty input and sends only the nickname through submitUserInfo. On success the cached
 * user is updated and a UserEvent is posted so listening screens refresh, then this screen closes.
 */
package com.valriro.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valriro.business.base.TitleBar;
import com.valriro.business.base.TitleBarActivity;
import com.valriro.business.cache.UserCache;
import com.valriro.business.event.UserEvent;
import com.valriro.business.model.User;
import com.valriro.business.net.api.UserApi;
import com.valriro.business.callback.ContextDialogCallback;
import com.valriro.library.model.BaseModel;

import org.greenrobot.eventbus.EventBus;

public class ModifyNickNameActivity extends TitleBarActivity {

    public EditText nickNameInput;
    public TitleBar titleBar;

    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ModifyNickNameActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nickname);
        nickNameInput = findViewById(R.id.et_nick_name);
        titleBar = getTitleBar();
        titleBar.setLeftDrawable(R.drawable.icon_title_bar_back);
        titleBar.setTitleText(R.string.label_nickname);
        titleBar.setRightText(R.string.confirm);
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNickName();
            }
        });
        nickNameInput.setText(UserCache.getUser().getUsername());
        // Puts the cursor after the prefilled name so typing appends to it.
        nickNameInput.setSelection(nickNameInput.getText().length());
    }

    private void saveNickName() {
        final String nickName = nickNameInput.getText().toString().trim();
        // Because the text is trimmed first, input of only spaces also counts as empty: the hint
        // toast shows and no request is made.
        if (TextUtils.isEmpty(nickName)) {
            showLongToast(R.string.input_nickname_hint);
            return;
        }

        // Only the nickname argument is set; every other profile field is passed as null.
        UserApi.submitUserInfo(null, nickName, null, null, null, new ContextDialogCallback<BaseModel>(this) {
            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                showLongToast(msg);
            }

            @Override
            public void onSuccess(BaseModel model) {
                // The cache changes only after the server accepts the name; nickName is final so
                // this callback can use it.
                User user = UserCache.getUser();
                user.setUsername(nickName);
                UserCache.updateUser(user);
                // UserInfoActivity subscribes to UserEvent and refreshes its nickname row from
                // this user.
                EventBus.getDefault().post(new UserEvent(user));
                finish();
            }
        });
    }
}
