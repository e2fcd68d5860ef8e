/*
 * Serializable pair of a numeric area code and a name string, exposed both as public fields and
 * through matching getters and setters. Because the code is an int, leading zeros are not kept.
 */
package com.valriro.business.model;

import java.io.Serializable;

public class CountryCode implements Serializable {

    public int area_code;
    public String zh_name;
    public int getArea_code() {
        return area_code;
    }

    public String getZh_name() {
        return zh_name;
    }

    public void setArea_code(int area_code) {
        this.area_code = area_code;
    }

    public void setZh_name(String zh_name) {
        this.zh_name = zh_name;
    }
}
