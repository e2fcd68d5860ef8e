/*
 * Holds a follow result: the constructor sets only is_fan, so fans_connection stays 0 until
 * setFans_connection is called, and declaring this constructor removes the no-argument one.
 */
package com.valriro.business.model;

public class PlazaFollow {
    private int fans_connection; //关注状态 0未关注，1已关注，2互相关注
    private int is_fan; // 是否关注 0 未关注 1 已关注

    public PlazaFollow(int is_fan) {
        this.is_fan = is_fan;
    }

    public int getFans_connection() {
        return fans_connection;
    }

    public int getIs_fan() {
        return is_fan;
    }

    public void setFans_connection(int fans_connection) {
        this.fans_connection = fans_connection;
    }

    public void setIs_fan(int is_fan) {
        this.is_fan = is_fan;
    }

}
