/*
 * Serializable description of one device and its linked car: identifiers, display text and an
 * image, flow tip color and content, activation and recharge flags, a player type, and two lists
 * of Menu entries. Most fields are public and also have getters and setters. However, player_type
 * and is_recharge are read only through the boolean helpers isPanoramaPlay and isRecharge, and
 * recharge_error_text has no accessors at all. Menu holds one entry's Android URL and params,
 * icon, title and type; WifiMenu is a separate item that is built through its constructor.
 */
package com.valriro.business.model;

import java.io.Serializable;
import java.util.List;

public class Device implements Serializable {

    /**
     * carId and carNum are Strings, while deviceId is an int; deviceNo is a separate string
     * identifier that is not derived from deviceId.
     */
    public String carId;
    /**
     * Its getter is named getCarInfoCompleted rather than the boolean bean style
     * isCarInfoCompleted.
     */
    public boolean carInfoCompleted;
    public String carNum;
    public String description;
    public int deviceId;
    /**
     * 设备编号
     */
    public String deviceNo;
    public int deviceTypeId;
    /**
     * 流量提示颜色
     */
    public String flow_tips_color;
    /**
     * 流量提示内容
     */
    public String flow_tips_content;
    public int have_monitor;
    public String image;
    public List<Menu> indexMenu;
    /**
     * Returned raw as an int; unlike is_recharge, it has no boolean helper, so callers must decide
     * which values count as activated.
     */
    public int is_activate;
    public int is_recharge;
    public List<Menu> moreMenu;
    public String name;
    /**
     * Has no getter or setter; outside this class it is set only by writing the public field
     * directly and read only through isPanoramaPlay().
     */
    public int player_type;
    public String province_abbr;
    /**
     * A String here, whereas CarManage stores province_id as an int.
     */
    public String province_id;
    /**
     * Has no accessors, so it is read and written only through the public field.
     */
    public String recharge_error_text;

    public String getCarId() {
        return carId;
    }

    public boolean getCarInfoCompleted() {
        return carInfoCompleted;
    }

    public String getCarNum() {
        return carNum;
    }

    public String getDescription() {
        return description;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public int getDeviceTypeId() {
        return deviceTypeId;
    }

    public String getFlow_tips_color() {
        return flow_tips_color;
    }

    public String getFlow_tips_content() {
        return flow_tips_content;
    }

    public int getHave_monitor() {
        return have_monitor;
    }

    public String getImage() {
        return image;
    }

    public List<Menu> getIndexMenu() {
        return indexMenu;
    }

    public int getIs_activate() {
        return is_activate;
    }

    public List<Menu> getMoreMenu() {
        return moreMenu;
    }

    public String getName() {
        return name;
    }

    public String getProvince_abbr() {
        return province_abbr;
    }

    public String getProvince_id() {
        return province_id;
    }

    /**
     * True only when player_type is exactly 2; an unset value of 0, a 1 or any other number gives
     * false.
     */
    public boolean isPanoramaPlay() {
        return player_type == 2;
    }

    /**
     * True only when is_recharge is exactly 1; the default 0 and any other number give false.
     */
    public boolean isRecharge() {
        return is_recharge == 1;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setCarInfoCompleted(boolean carInfoCompleted) {
        this.carInfoCompleted = carInfoCompleted;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setDeviceTypeId(int deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public void setFlow_tips_color(String flow_tips_color) {
        this.flow_tips_color = flow_tips_color;
    }

    public void setFlow_tips_content(String flow_tips_content) {
        this.flow_tips_content = flow_tips_content;
    }

    public void setHave_monitor(int have_monitor) {
        this.have_monitor = have_monitor;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIndexMenu(List<Menu> indexMenu) {
        this.indexMenu = indexMenu;
    }

    public void setIs_activate(int is_activate) {
        this.is_activate = is_activate;
    }

    public void setMoreMenu(List<Menu> moreMenu) {
        this.moreMenu = moreMenu;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvince_abbr(String province_abbr) {
        this.province_abbr = province_abbr;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public static class Menu implements Serializable {

        public String android_params;
        public String android_url;
        public String icon_image;
        /**
         * An int flag with no boolean helper, so callers decide which values apply.
         */
        public int only_click_activate;
        public String title;
        public int type;

        public String getAndroid_params() {
            return android_params;
        }

        public String getAndroid_url() {
            return android_url;
        }

        public String getIcon_image() {
            return icon_image;
        }

        public int getOnly_click_activate() {
            return only_click_activate;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public void setAndroid_params(String android_params) {
            this.android_params = android_params;
        }

        public void setAndroid_url(String android_url) {
            this.android_url = android_url;
        }

        public void setIcon_image(String icon_image) {
            this.icon_image = icon_image;
        }

        public void setOnly_click_activate(int only_click_activate) {
            this.only_click_activate = only_click_activate;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Its only constructor takes all three values, so every instance starts with them set, and
     * there is no no-arg constructor.
     */
    public static class WifiMenu implements Serializable{
        public String title;
        public int resId;
        public int option;

        public WifiMenu(String title, int resId,int option) {
            this.title = title;
            this.resId = resId;
            this.option = option;
        }

        public int getOption() {
            return option;
        }

        public int getResId() {
            return resId;
        }

        public String getTitle() {
            return title;
        }

        public void setOption(int option) {
            this.option = option;
        }

        public void setResId(int resId) {
            this.resId = resId;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
