/*
 * Holds one lookup result: string totals, a plate number, an area name, and a list of handled
 * records plus a list of unhandled records. HandledPeccancy extends Preccancy.HandledListBean and
 * overrides getters and setters for nine fields so they use its own private fields. As a result,
 * code that holds a base-type reference reads and writes the values stored here. UnhandledPeccancy
 * is a separate class with the same nine fields, but its accessors carry a 2 suffix, so it cannot
 * be used where HandledPeccancy or the base type is expected.
 */
package com.valriro.peccancymodule.bean;

import com.valriro.business.model.Preccancy;

import java.util.List;

public class PeccancyResult {

    /**
     * The totals are strings, as are each record's fen and money. Nothing here parses or sums
     * them, so the totals are never checked against the lists.
     */
    private String totalFen;

    private String totalMoney;

    private String plateNumber;

    private String areaName;

    /**
     * Each list stays null until its setter is called. The getters return the stored reference
     * itself, so callers share it and any change they make shows up here.
     */
    private List<HandledPeccancy> handledList;

    private List<UnhandledPeccancy> unhandledList;

    public String getAreaName() {
        return areaName;
    }

    public List<HandledPeccancy> getHandledList() {
        return handledList;
    }

    public String getTotalFen() {
        return totalFen;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public List<UnhandledPeccancy> getUnhandledList() {
        return unhandledList;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setHandledList(List<HandledPeccancy> handledList) {
        this.handledList = handledList;
    }

    public void setTotalFen(String totalFen) {
        this.totalFen = totalFen;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public void setUnhandledList(List<UnhandledPeccancy> unhandledList) {
        this.unhandledList = unhandledList;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    /**
     * Because each accessor below is overridden, calls made through a Preccancy.HandledListBean
     * reference go to this object's private fields.
     */
    public static class HandledPeccancy extends Preccancy.HandledListBean {
        /**
         * These private fields hide any base-class fields of the same names; only the overridden
         * accessors below reach them.
         */
        private String date;
        private String area;
        private String act;
        private String code;
        private String fen;
        private String wzcity;
        private String money;
        /**
         * handled is a plain string here as in the other records, and this class never interprets
         * its value.
         */
        private String handled;
        private String archiveno;


        @Override
        public String getAct() {
            return act;
        }

        @Override
        public String getArchiveno() {
            return archiveno;
        }

        @Override
        public String getArea() {
            return area;
        }

        @Override
        public String getCode() {
            return code;
        }

        @Override
        public String getDate() {
            return date;
        }

        @Override
        public String getFen() {
            return fen;
        }

        @Override
        public String getHandled() {
            return handled;
        }

        @Override
        public String getMoney() {
            return money;
        }

        @Override
        public String getWzcity() {
            return wzcity;
        }

        @Override
        public void setAct(String act) {
            this.act = act;
        }

        @Override
        public void setArchiveno(String archiveno) {
            this.archiveno = archiveno;
        }

        @Override
        public void setArea(String area) {
            this.area = area;
        }

        @Override
        public void setCode(String code) {
            this.code = code;
        }

        @Override
        public void setDate(String date) {
            this.date = date;
        }

        @Override
        public void setFen(String fen) {
            this.fen = fen;
        }

        @Override
        public void setHandled(String handled) {
            this.handled = handled;
        }

        @Override
        public void setMoney(String money) {
            this.money = money;
        }

        @Override
        public void setWzcity(String wzcity) {
            this.wzcity = wzcity;
        }
    }


    /**
     * Not a subclass of Preccancy.HandledListBean. Tools that read bean properties from the
     * accessors see names such as act2, while tools that read fields directly see act.
     */
    public static class UnhandledPeccancy  {
        private String date;
        private String area;
        private String act;
        private String code;
        private String fen;
        private String wzcity;
        private String money;
        private String handled;
        private String archiveno;


        /**
         * The 2 suffix exists only on the accessor names; the stored field is still act, and the
         * same holds for the other eight fields.
         */
        public String getAct2() {
            return act;
        }

        public String getArchiveno2() {
            return archiveno;
        }

        public String getArea2() {
            return area;
        }

        public String getCode2() {
            return code;
        }

        public String getDate2() {
            return date;
        }

        public String getFen2() {
            return fen;
        }

        public String getHandled2() {
            return handled;
        }

        public String getMoney2() {
            return money;
        }

        public String getWzcity2() {
            return wzcity;
        }

        public void setAct2(String act) {
            this.act = act;
        }

        public void setArchiveno2(String archiveno) {
            this.archiveno = archiveno;
        }

        public void setArea2(String area) {
            this.area = area;
        }

        public void setCode2(String code) {
            this.code = code;
        }

        public void setDate2(String date) {
            this.date = date;
        }

        public void setFen2(String fen) {
            this.fen = fen;
        }

        public void setHandled2(String handled) {
            this.handled = handled;
        }

        public void setMoney2(String money) {
            this.money = money;
        }

        public void setWzcity2(String wzcity) {
            this.wzcity = wzcity;
        }
    }
}
