/*
 * Holds one plate's record summary with two lists of entries, lists and handledList, built from
 * the nested ListsBean and HandledListBean types. The totals koufen, wzCount and fakuan are stored
 * as text and set directly rather than computed from either list, so they can disagree with the
 * entries. Every accessor only reads or writes its field, and unlike several sibling models, none
 * of these classes implements Serializable.
 */
package com.valriro.business.model;

import java.util.List;

public class Preccancy {

    /**
     * province and city are free text with no validation, and nothing here checks them against
     * hphm.
     */
    private String province;
    private String city;
    private String hphm; // 号牌号码
    private String hpzl; // 号牌种类
    private String koufen; // 扣分
    private String wzCount; // 违章次数
    private String fakuan; // 罚款
    /**
     * Null until setLists is called; it holds ListsBean entries only, so an entry cannot move to
     * handledList without copying its fields into a HandledListBean, even though both types have
     * the same fields.
     */
    private List<ListsBean> lists;
    /**
     * Null until setHandledList is called; the getter returns the stored reference, so adding to
     * it changes this object.
     */
    private List<HandledListBean> handledList;

    public String getCity() {
        return city;
    }

    public String getFakuan() {
        return fakuan;
    }

    public List<HandledListBean> getHandledList() {
        return handledList;
    }

    public String getHphm() {
        return hphm;
    }

    public String getHpzl() {
        return hpzl;
    }

    public String getKoufen() {
        return koufen;
    }

    public List<ListsBean> getLists() {
        return lists;
    }

    public String getProvince() {
        return province;
    }

    public String getWzCount() {
        return wzCount;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setFakuan(String fakuan) {
        this.fakuan = fakuan;
    }

    public void setHandledList(List<HandledListBean> handledList) {
        this.handledList = handledList;
    }

    public void setHphm(String hphm) {
        this.hphm = hphm;
    }

    public void setHpzl(String hpzl) {
        this.hpzl = hpzl;
    }

    public void setKoufen(String koufen) {
        this.koufen = koufen;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setWzCount(String wzCount) {
        this.wzCount = wzCount;
    }

    /**
     * Has the same nine String fields and accessors as HandledListBean, but the two types are
     * unrelated, so code that handles both must be written twice or copy values across.
     */
    public static class ListsBean {

        private String act;
        private String code;
        private String fen;
        /**
         * fen and money are text; summing them across entries requires parsing each one and
         * dealing with null or non-numeric values.
         */
        private String money;
        /**
         * A String rather than a boolean, so any check on it is a text comparison, and the caller
         * must handle a null value.
         */
        private String handled;
        private String archiveno;
        private String area;
        private String date;
        private String wzcity;

        public String getAct() {
            return act;
        }

        public String getArchiveno() {
            return archiveno;
        }

        public String getArea() {
            return area;
        }

        public String getCode() {
            return code;
        }

        public String getDate() {
            return date;
        }

        public String getFen() {
            return fen;
        }

        public String getHandled() {
            return handled;
        }

        public String getMoney() {
            return money;
        }

        public String getWzcity() {
            return wzcity;
        }

        public void setAct(String act) {
            this.act = act;
        }

        public void setArchiveno(String archiveno) {
            this.archiveno = archiveno;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setFen(String fen) {
            this.fen = fen;
        }

        public void setHandled(String handled) {
            this.handled = handled;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setWzcity(String wzcity) {
            this.wzcity = wzcity;
        }
    }

    /**
     * Same layout as ListsBean; a field added to or changed in one type does not appear in the
     * other.
     */
    public static class HandledListBean {

        private String act;
        private String code;
        private String fen;
        /**
         * As in ListsBean, amounts are strings, and no code here totals them into the parent's
         * fakuan or koufen.
         */
        private String money;
        private String handled;
        private String archiveno;
        private String area;
        private String date;
        private String wzcity;

        public String getAct() {
            return act;
        }

        public String getArchiveno() {
            return archiveno;
        }

        public String getArea() {
            return area;
        }

        public String getCode() {
            return code;
        }

        public String getDate() {
            return date;
        }

        public String getFen() {
            return fen;
        }

        public String getHandled() {
            return handled;
        }

        public String getMoney() {
            return money;
        }

        public String getWzcity() {
            return wzcity;
        }

        public void setAct(String act) {
            this.act = act;
        }

        public void setArchiveno(String archiveno) {
            this.archiveno = archiveno;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setFen(String fen) {
            this.fen = fen;
        }

        public void setHandled(String handled) {
            this.handled = handled;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setWzcity(String wzcity) {
            this.wzcity = wzcity;
        }
    }
}
