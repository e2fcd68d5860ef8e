/*
 * Serializable record of one vehicle: brand fields, purchase time, city and province ids and
 * names, several identifier strings, and violation figures held as text. Each accessor only stores
 * or returns a field. The one exception is the car model pair, which has no field of its own and
 * reads and writes the brand field.
 */
package com.valriro.business.model;

import java.io.Serializable;

public class CarManage implements Serializable {

    private String buy_car_time;
    private String car_brand;
    private String car_brand_id;
    private String car_brand_img;
    /**
     * 城市id
     */
    private int city_id;
    /**
     * 城市名称
     */
    private String city_name;

    private String classno;
    private String engineno;
    /**
     * 罚款
     */
    private String fakuan;
    private String hphm;
    private String hpzl;
    private int id;
    /**
     * 扣分
     */
    private String koufen;
    /**
     * 省id
     */
    private int province_id;
    /**
     * 违章总数
     */
    private String wzCount;

    public String getBuy_car_time() {
        return buy_car_time;
    }

    public String getCar_brand() {
        return car_brand;
    }

    public String getCar_brand_id() {
        return car_brand_id;
    }

    public String getCar_brand_img() {
        return car_brand_img;
    }

    /**
     * There is no model field: this reads car_brand, so it always returns the same value as
     * getCar_brand().
     */
    public String getCar_model() {
        return car_brand;
    }

    public int getCity_id() {
        return city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getClassno() {
        return classno;
    }

    public String getEngineno() {
        return engineno;
    }

    public String getFakuan() {
        return fakuan;
    }

    public String getHphm() {
        return hphm;
    }

    public String getHpzl() {
        return hpzl;
    }

    public int getId() {
        return id;
    }

    public String getKoufen() {
        return koufen;
    }

    public int getProvince_id() {
        return province_id;
    }

    public String getWzCount() {
        return wzCount;
    }

    public void setBuy_car_time(String buy_car_time) {
        this.buy_car_time = buy_car_time;
    }

    public void setCar_brand(String car_brand) {
        this.car_brand = car_brand;
    }

    public void setCar_brand_id(String car_brand_id) {
        this.car_brand_id = car_brand_id;
    }

    public void setCar_brand_img(String car_brand_img) {
        this.car_brand_img = car_brand_img;
    }

    /**
     * Writes car_brand, so setCar_model and setCar_brand overwrite each other and whichever one
     * runs last decides the brand.
     */
    public void setCar_model(String car_brand) {
        this.car_brand = car_brand;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setClassno(String classno) {
        this.classno = classno;
    }

    public void setEngineno(String engineno) {
        this.engineno = engineno;
    }

    public void setFakuan(String fakuan) {
        this.fakuan = fakuan;
    }

    public void setHphm(String hphm) {
        this.hphm = hphm;
    }

    public void setHpzl(String hpzl) {
        this.hpzl = hpzl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKoufen(String koufen) {
        this.koufen = koufen;
    }

    public void setProvince_id(int province_id) {
        this.province_id = province_id;
    }

    public void setWzCount(String wzCount) {
        this.wzCount = wzCount;
    }
}
