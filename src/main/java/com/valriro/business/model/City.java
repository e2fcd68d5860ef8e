/*
 * Serializable city value made of three string fields; the accessors for city_id are named
 * getCityId and setCityId rather than after the field.
 */
package com.valriro.business.model;

import java.io.Serializable;

public class City implements Serializable {

    private String city;
    private String city_id;
    private String cityName;

    public String getCity() {
        return city;
    }

    public String getCityId() {
        return city_id;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityId(String city_id) {
        this.city_id = city_id;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
