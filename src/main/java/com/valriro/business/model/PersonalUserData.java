/*
 * Holds one user's profile data as fields with getters and setters and no logic. Follower, like
 * and topic counts are kept as strings, so a caller comparing or adding them must parse them
 * first. Unlike several other models in this package, this class does not implement Serializable.
 */
package com.valriro.business.model;

/**
 * 说明：个人用户信息
 */

public class PersonalUserData {
    private String username;
    /**
     * Any int other than 1 or 0 is stored as given; the setter does not check the range.
     */
    private int can_fans;//是否能关注，1能，0不能
    /**
     * The only protected field, so subclasses and classes in this package can read or change it
     * directly, bypassing setFans_connection; the setter does not validate the codes 0, 1 and 2.
     */
    protected int fans_connection;//关注状态 0未关注，1已关注，2互相关注
    private String avatar;
    private int user_id;
    private String fans_count;//粉丝数
    private String description;//个性签名
    private String be_fans_count;//关注数
    private String topic_square_count;//拆一拆数
    private String be_like_count;//被赞数

    public String getAvatar() {
        return avatar;
    }

    public String getBe_fans_count() {
        return be_fans_count;
    }

    public String getBe_like_count() {
        return be_like_count;
    }

    public int getCan_fans() {
        return can_fans;
    }

    public String getDescription() {
        return description;
    }

    public int getFans_connection() {
        return fans_connection;
    }

    public String getFans_count() {
        return fans_count;
    }

    public String getTopic_square_count() {
        return topic_square_count;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBe_fans_count(String be_fans_count) {
        this.be_fans_count = be_fans_count;
    }

    public void setBe_like_count(String be_like_count) {
        this.be_like_count = be_like_count;
    }

    public void setCan_fans(int can_fans) {
        this.can_fans = can_fans;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFans_connection(int fans_connection) {
        this.fans_connection = fans_connection;
    }

    public void setFans_count(String fans_count) {
        this.fans_count = fans_count;
    }

    public void setTopic_square_count(String topic_square_count) {
        this.topic_square_count = topic_square_count;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
