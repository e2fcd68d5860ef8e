/*
 * Serializable holder for an activation record: an id, a plan type id, a total price kept as text,
 * and a list of nested entries that each carry a color code, a color word and content text. Every
 * getter and setter here only reads or writes its field, so nothing checks or converts values, and
 * the list is kept as the reference passed in.
 */
package com.valriro.business.model;

import java.io.Serializable;
import java.util.List;

public class ActivateInfo implements Serializable {

    public int id;
    private List<ActivateList> list;
    public int plan_type_id;
    /**
     * The price is a String, so any arithmetic on it needs parsing by the caller, and an unset
     * price is null rather than zero.
     */
    public String total_price;

    public int getId() {
        return id;
    }

    public List<ActivateList> getList() {
        return list;
    }

    public int getPlan_type_id() {
        return plan_type_id;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setList(List<ActivateList> list) {
        this.list = list;
    }

    public void setPlan_type_id(int plan_type_id) {
        this.plan_type_id = plan_type_id;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    /**
     * Static so an entry can be created without an ActivateInfo, and Serializable so an
     * ActivateInfo that holds a list of them can be serialized whole.
     */
    public static class ActivateList implements Serializable{
        private int color;
        private String color_word;
        private String content;

        public int getColor() {
            return color;
        }

        public String getColor_word() {
            return color_word;
        }

        public String getContent() {
            return content;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setColor_word(String color_word) {
            this.color_word = color_word;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
