/*
 * Holds a user's profile and session data: token and expiry figures, identity and contact details,
 * social-platform open ids, the network agreement status and car binding state. Two helper methods
 * turn raw codes into booleans: isMale reads gender and isBind reads the private bind flag. All
 * other accessors only read or assign fields.
 */
package com.valriro.business.model;

public class User {

    /**
     * Expected values for convention_status; since that field is a String, compare with equals,
     * for example CONVENTION_AGRE.equals(user.convention_status), which also tolerates a null
     * status.
     */
    public static final String CONVENTION_NO_AGRE = "1";
    public static final String CONVENTION_AGRE = "2";

    public String token;
    public int user_id;
    public String username;
    public String avatar;
    public String mobile;
    public int gender;
    public String birthday;
    public String description;
    public String convention_status; // "1":表示未同意入网协议；"2"表示已同意入网协议
    public long createtime;
    public int area_code;

    public String wxOpenid;  // 微信唯一标识
    public String qqOpenid;  // qq唯一标识
    public String weiboOpenid;  // 微博唯一标识

    /**
     * expires_in and expiretime are both stored as given; this class does not derive one from the
     * other.
     */
    public long expires_in;
    public long expiretime;
    /**
     * Starts at -1 rather than 0, so a User whose bind state was never set reports isBind() as
     * true.
     */
    private int isBind = -1; //是否绑定汽车；0 表示未绑定
    public String carBuyingDate; // 注册购车日期

    public String getToken() {
        return token;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public int getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getDescription() {
        return description;
    }

    public String getConvention_status() {
        return convention_status;
    }

    public long getCreatetime() {
        return createtime;
    }

    public int getArea_code() {
        return area_code;
    }

    public String getWxOpenid() {
        return wxOpenid;
    }

    public String getQqOpenid() {
        return qqOpenid;
    }

    public String getWeiboOpenid() {
        return weiboOpenid;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public long getExpiretime() {
        return expiretime;
    }

    /**
     * True only for gender 0; since gender defaults to 0, an unset gender reads as male.
     */
    public boolean isMale() {
        return gender == 0;
    }

    /**
     * Anything but 0 counts as bound: -1 gives true, 0 gives false, 1 gives true.
     */
    public boolean isBind() {
        return isBind != 0;
    }

    /**
     * Returns the raw code, so callers can tell the -1 default apart from an explicitly set value.
     */
    public int getIsBind() {
        return isBind;
    }

    public String getCarBuyingDate() {
        return carBuyingDate;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setConvention_status(String convention_status) {
        this.convention_status = convention_status;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public void setArea_code(int area_code) {
        this.area_code = area_code;
    }

    public void setWxOpenid(String wxOpenid) {
        this.wxOpenid = wxOpenid;
    }

    public void setQqOpenid(String qqOpenid) {
        this.qqOpenid = qqOpenid;
    }

    public void setWeiboOpenid(String weiboOpenid) {
        this.weiboOpenid = weiboOpenid;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }

    public void setExpiretime(long expiretime) {
        this.expiretime = expiretime;
    }

    public void setIsBind(int isBind) {
        this.isBind = isBind;
    }

    public void setCarBuyingDate(String carBuyingDate) {
        this.carBuyingDate = carBuyingDate;
    }
}
