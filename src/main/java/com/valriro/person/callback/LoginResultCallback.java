/*
 * Handles the result of a login request. It supplies login_loading as the loading message id for
 * the ContextDialogCallback base. Success hands the returned user to LoginHelper. Failure shows
 * the server message as a toast and, when loginOnFail is set, first opens the mobile login screen.
 */
package com.valriro.person.callback;

import android.content.Context;

import com.valriro.business.callback.ContextDialogCallback;
import com.valriro.business.model.User;
import com.valriro.library.model.BaseModel;
import com.valriro.person.R;
import com.valriro.person.account.LoginHelper;
import com.valriro.person.login.MobileLoginActivity;

public class LoginResultCallback extends ContextDialogCallback<BaseModel<User>> {
    /**
     * Stays false when the one-argument constructor is used, so a failure then only shows the
     * toast.
     */
    private boolean loginOnFail;

    public LoginResultCallback(Context context, boolean loginOnFail) {
        super(context);
        this.loginOnFail = loginOnFail;
    }

    @Override
    public void onFailure(int code, String message) {
        super.onFailure(code, message);
        if (loginOnFail) {
            MobileLoginActivity.start(getContext());
        }
        LoginHelper.showToastByText(getContext(), message);
    }

    @Override
    public void onSuccess(BaseModel<User> model) {
        // model.data is passed as is, and no toast is shown here on success.
        LoginHelper.handleLoginSuccess(getContext(), model.data);
    }

    @Override
    protected int getLoadingMessageId() {
        return R.string.login_loading;
    }

    public LoginResultCallback(Context context) {
        super(context);
    }
}
