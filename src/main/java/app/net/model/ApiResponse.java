/*
 * Server result that adds token, account and profile string fields to BaseResult's success flag
 * and message; getStatus turns the flag, the token and the message into one of three status codes.
 */
package app.net.model;

import app.common.StringHelper;

public class ApiResponse extends BaseResult {

    public static final int STATUS_FAILURE = 1;
    public static final int STATUS_RETRY = 2;
    public static final int STATUS_APP_KEY_ERROR = 3;
    /**
     * Compared with the message through equals, so the match is exact and case-sensitive.
     */
    public static final String APP_KEY_ERROR_CODE = "APPKEY_ERROR";
    public static final String SUCCESS_CODE = "SUCCESS";

    public String token;
    public String userId;
    public String vip;
    public String title;
    public String phone;
    public String region;
    public String sessionId;
    public String score;
    /**
     * Defaults to an empty string, unlike the other fields, which stay null until set.
     */
    public String extra = "";


    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * A failed result maps to STATUS_APP_KEY_ERROR only when the message is exactly APPKEY_ERROR;
     * any other failure message, including the empty default, gives STATUS_RETRY.
     */
    public int getStatus() {

        int status;

        if (isSuccess()) {
            if (StringHelper.isEmpty(token))
                status = STATUS_RETRY;
            else
                status = STATUS_FAILURE;
        } else {
            if (APP_KEY_ERROR_CODE.equals(getMessage()))
                status = STATUS_APP_KEY_ERROR;
            else
                status = STATUS_RETRY;
        }

        return status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    /**
     * Only the exact string 1 counts as VIP; null or any other value gives false.
     */
    public boolean isVip() {
        return "1".equals(vip);
    }

    /**
     * A missing score reads as 0, but an empty string is returned as it is.
     */
    public String getScore() {
        return score == null ? "0" : score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getToken() {
        return token;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserId() {
        return userId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getVipValue() {
        return vip;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getTitle() {
        return title;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getPhone() {
        return phone;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getRegion() {
        return region;
    }
}
