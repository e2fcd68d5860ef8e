/*
 * Carries the WeChat Pay request made by the server: signData holds the fields a payment request
 * needs, and Gson maps the JSON key package onto packageValue because package can't be a field
 * name.
 */
package com.valriro.business.model;

import com.google.gson.annotations.SerializedName;

/**
 * payment/payByWechat result: the fields of a WeChat Pay request.
 */
public class WxSignData {

    /** The WeChat Pay request fields. */
    public SignData signData;

    /** One WeChat Pay request, as PayReq takes it. */
    public static class SignData {
        public String appid;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public String timestamp;
        /** Sent as "package", a Java keyword. */
        @SerializedName("package")
        public String packageValue;
        public String sign;
    }
}
