/*
 * Bundles a User and a Device with two int fields, maxBindNumber and isBindable. It is a plain
 * holder with no checks: isBindable is a raw int, and nothing compares any count against
 * maxBindNumber.
 */
package com.valriro.business.model;

/**
 * 设备亲友绑定
 * */

public class InviteBindIndex  {

    private int maxBindNumber;
    private int isBindable;
    private User userInfo;
    private Device device;

    public Device getDevice() {
        return device;
    }

    public int getIsBindable() {
        return isBindable;
    }

    public int getMaxBindNumber() {
        return maxBindNumber;
    }

    public User getUserInfo() {
        return userInfo;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setIsBindable(int isBindable) {
        this.isBindable = isBindable;
    }

    public void setMaxBindNumber(int maxBindNumber) {
        this.maxBindNumber = maxBindNumber;
    }

    public void setUserInfo(User userInfo) {
        this.userInfo = userInfo;
    }
}
