/*
 * Shared helpers for the login screens. Two toast wrappers do nothing when the context is null.
 * The success handler shows a failure toast for a null user; otherwise it caches the user,
 * notifies the router, then finishes the mobile-login, captcha-login, register and mobile-binding
 * activities.
 */
package com.valriro.person.account;

import android.content.Context;

import com.valriro.business.cache.UserCache;
import com.valriro.business.model.User;
import com.valriro.business.router.RouterHolder;
import com.valriro.library.ActivityStack;
import com.valriro.library.utils.ToastUtils;
import com.valriro.person.R;
import com.valriro.person.login.BindingMobileActivity;
import com.valriro.person.login.CaptchaLoginActivity;
import com.valriro.person.login.MobileLoginActivity;
import com.valriro.person.register.RegisterActivity;

public class LoginHelper {

    public static void showToastByResId(Context context, int resId) {
        if (context != null) {
            ToastUtils.showToastById(context, resId);
        }
    }

    public static void showToastByText(Context context, String text) {
        if (context != null) {
            ToastUtils.showToast(context, text);
        }
    }

    public static void handleLoginSuccess(Context context, User user) {
        if (user == null) {
            showToastByResId(context, R.string.login_failure);
            return;
        }

        // Saving comes before the router callback, so the cache already holds this user when
        // onLoginSuccess runs.
        UserCache.saveUser(user);

        RouterHolder.getRouter().onLoginSuccess();

        ActivityStack.getInstance().finishActivitiesOfClass(MobileLoginActivity.class);

        ActivityStack.getInstance().finishActivitiesOfClass(CaptchaLoginActivity.class);

        ActivityStack.getInstance().finishActivitiesOfClass(RegisterActivity.class);

        ActivityStack.getInstance().finishActivitiesOfClass(BindingMobileActivity.class);
    }
}
