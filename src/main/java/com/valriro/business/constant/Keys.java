/*
 * Five string constants, three named as values and two as keys, referenced elsewhere by name.
 */
package com.valriro.business.constant;

/**
 * 键
 */
public class Keys {

    /**
     * 成功值
     */
    public static final String SUCCESS_VALUE = "succes";

    public static final String UNTIE_VALUE = "untie";

    public static final String ENCODED_VALUE = "YOUR_SECRET_KEY";

    public static final String DEVICE_NO_KEY = "deviceNo";

    public static final String JPUSH_REGISTRATION_ID_KEY = "jpush_registration_id";

}
