/*
 * Adds phone-number reading and checking to ClearEditText. getMobile returns the trimmed input.
 * checkMobile rejects empty input and input that PasswordValidator.isValidMobile refuses, shows a
 * short toast with a different message for each case, and returns whether the number passed.
 */
package com.valriro.business.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.valriro.business.R;
import com.valriro.business.utils.PasswordValidator;
import com.valriro.library.utils.ToastUtils;

public class MobileEditText extends ClearEditText {


    public MobileEditText(Context context) {
        super(context);
    }

    public MobileEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MobileEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 获取输入的手机号（去掉首尾空白）
     *
     * @return 手机号，不存在时返回null
     */
    public String getMobile() {
        // Null only when the editor has no text object; otherwise whitespace is trimmed, so input
        // of only spaces gives an empty string.
        if (getText() == null) {
            return null;
        }
        String mobile = getText().toString().trim();

        return mobile;
    }

    /**
     * 检查手机号是否已输入且格式正确，不正确时提示
     */
    public boolean checkMobile() {

        String sMobile = getMobile();
        // Null and empty input both show the input hint and fail before the format check runs.
        if (TextUtils.isEmpty(sMobile)) {
            ToastUtils.showShortToastById(getContext(), R.string.input_mobile_hint);
            return false;
        }
        if (!PasswordValidator.isValidMobile(sMobile)) {
            ToastUtils.showShortToastById(getContext(), R.string.error_mobile_format);
            return false;
        }
        return true;
    }

}
