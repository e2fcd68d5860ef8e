/*
 * Carries two views of city entries: a flat hot list of HotBean, and a list of ListBean groups,
 * each with a head string and its own SubListBean entries. All types are plain holders with
 * getters, setters and no checks. Lists may be null or empty, and nothing keeps the two views
 * consistent or free of duplicates.
 */
package com.valriro.business.model;

import java.util.List;

public class HotAndCity  {


    /**
     * Flat list; the same city may also appear under a group in list, since nothing here links the
     * two.
     */
    private List<HotBean> hot;
    private List<ListBean> list;

    public List<HotBean> getHot() {
        return hot;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setHot(List<HotBean> hot) {
        this.hot = hot;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * HotBean and SubListBean share city, cityId and cityName but are distinct types, so one
     * cannot be passed where the other is expected.
     */
    public static class HotBean {

        private String city;
        private String cityId;
        private String cityName;

        public String getCity() {
            return city;
        }

        public String getCityId() {
            return cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }
    }

    /**
     * Group of entries under one head text; subList is stored by reference and may be null.
     */
    public static class ListBean {

        private String head;
        private List<SubListBean> subList;

        public String getHead() {
            return head;
        }

        public List<SubListBean> getSubList() {
            return subList;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public void setSubList(List<SubListBean> subList) {
            this.subList = subList;
        }

        public static class SubListBean {

            private String city;
            private String cityId;
            private String cityName;
            /**
             * Each entry carries its own head as well, and nothing forces it to match the head of
             * the enclosing ListBean.
             */
            private String head;

            public String getCity() {
                return city;
            }

            public String getCityId() {
                return cityId;
            }

            public String getCityName() {
                return cityName;
            }

            public String getHead() {
                return head;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setCityId(String cityId) {
                this.cityId = cityId;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }

            public void setHead(String head) {
                this.head = head;
            }
        }
    }
}
