/*
 * Constants for SMS handling: an interval of 60 seconds and five string type tags, one for each
 * constant name.
 */
package com.valriro.business.constant;

public class SmsType {

    public static final int SMS_INTERVAL_SECONDS = 60; // 1 min

    public static final String TYPE_REGISTER = "register";

    public static final String TYPE_RESET_PWD = "resetpwd";

    public static final String TYPE_THIRD_BIND = "thirdBind";

    public static final String TYPE_LOGIN = "login";

    public static final String TYPE_CHANGE_MOBILE = "changeMobile";

}
