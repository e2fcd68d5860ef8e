/*
 * Serializable data holder for one car record, with eleven string fields and a getter and a setter
 * for each. It can be filled either through the no-argument constructor plus setters or through
 * the eleven-argument constructor. Nothing is validated or derived.
 */
package com.valriro.peccancymodule.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding or removing
 * members changes it and stops older serialized instances from being read.
 */
public class Car implements Serializable {

    private String id;
    private String hphm;
    private String hpzl;
    private String engineno;
    private String classno;
    private String car_model;
    private String buy_car_time;
    private String province_id;
    private String city_id;
    private String city_name;

    public String getBuy_car_time() {
        return buy_car_time;
    }

    public String getCar_brand_id() {
        return car_brand_id;
    }

    public String getCar_model() {
        return car_model;
    }

    public String getCity_id() {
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

    public String getHphm() {
        return hphm;
    }

    public String getHpzl() {
        return hpzl;
    }

    public String getId() {
        return id;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setBuy_car_time(String buy_car_time) {
        this.buy_car_time = buy_car_time;
    }

    public void setCar_brand_id(String car_brand_id) {
        this.car_brand_id = car_brand_id;
    }

    public void setCar_model(String car_model) {
        this.car_model = car_model;
    }

    public void setCity_id(String city_id) {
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

    public void setHphm(String hphm) {
        this.hphm = hphm;
    }

    public void setHpzl(String hpzl) {
        this.hpzl = hpzl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    /**
     * Declared below the accessors but used like the other fields: it is set by the full
     * constructor and by setCar_brand_id.
     */
    private String car_brand_id;

    /**
     * Leaves every field null until a setter is called.
     */
    public Car(){}

    /**
     * All arguments are Strings, so swapping two of them (for example city_id and city_name) still
     * compiles. The order is id, hphm, hpzl, engineno, classno, car_model, buy_car_time,
     * province_id, city_id, city_name, car_brand_id.
     */
    public Car(String id, String hphm, String hpzl, String engineno,
               String classno, String car_model, String buy_car_time,
               String province_id, String city_id, String city_name, String car_brand_id) {
        this.hphm = hphm;
        this.hpzl = hpzl;
        this.engineno = engineno;
        this.classno = classno;
        this.car_model = car_model;
        this.buy_car_time = buy_car_time;
        this.province_id = province_id;
        this.city_id = city_id;
        this.city_name = city_name;
        this.id = id;
        this.car_brand_id = car_brand_id;
    }


}
