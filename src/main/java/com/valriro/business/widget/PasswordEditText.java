/*
 * Extends ClearEditText with a text-password input type and three checks that share one emptiness
 * test. checkLoginPassword rejects empty text. checkPassword and checkWifiPassword call it first
 * and then test length, and the account check also tests PasswordValidator. Each check returns
 * true on success; on failure it shows one short toast from a string resource and returns false,
 * so callers only need to stop on false.
 */
package com.valriro.business.widget;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.valriro.business.R;
import com.valriro.business.utils.PasswordValidator;
import com.valriro.library.utils.ToastUtils;

/**
 * A password field with the app's password rules; each check shows a short toast when it fails.
 */
public class PasswordEditText extends ClearEditText {

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The class and variation pair masks the characters; it is set after super so it replaces
        // any input type from attributes or style.
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    /** The typed password, or null when there is no text. */
    public String getPassword() {
        return getText() == null ? null : getText().toString();
    }

    /** A new account password: 6 to 16 letters and digits. */
    public boolean checkPassword() {
        String password = getPassword();
        // Must run before the length test: it returns false when the password is null or empty, so
        // password.length() below never sees null. For example, "abc" passes here and then fails
        // the length test (3 < 6), which shows the format toast.
        if (!checkLoginPassword()) {
            return false;
        }
        // Both bounds are inclusive: 6 and 16 characters pass, 5 and 17 fail.
        if (password.length() < 6 || password.length() > 16 || !PasswordValidator.isValid(password)) {
            ToastUtils.showShortToastById(getContext(), R.string.error_password_format);
            return false;
        }
        return true;
    }

    /** A login password: anything but empty. */
    public boolean checkLoginPassword() {
        if (TextUtils.isEmpty(getPassword())) {
            ToastUtils.showShortToastById(getContext(), R.string.input_password_hint);
            return false;
        }
        return true;
    }

    /** A camera Wi-Fi password: 8 to 63 characters, as WPA2 requires. */
    public boolean checkWifiPassword() {
        if (!checkLoginPassword()) {
            return false;
        }
        int length = getPassword().length();
        // 7 characters fail, 8 and 63 pass, 64 fail; only the length is checked.
        if (length < 8 || length > 63) {
            ToastUtils.showShortToastById(getContext(), R.string.error_wifi_password_format);
            return false;
        }
        return true;
    }
}
