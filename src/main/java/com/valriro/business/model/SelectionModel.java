/*
 * Models a three-level tree: a top head string over a list of entries, each with its own head,
 * image, name and list of sub-items that carry an id and a name. Every level implements
 * Serializable, so the tree can go through Java serialization provided the lists put in are
 * serializable too. Getters return the stored lists themselves, so callers changing them change
 * the model.
 */
package com.valriro.business.model;

import java.io.Serializable;
import java.util.List;

public class SelectionModel implements Serializable {

    private String head;
    private List<ListBean> list;

    public String getHead() {
        return head;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {

        private String head;
        private String img;
        private String name;
        private List<SubsBean> subs;

        public String getHead() {
            return head;
        }

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public List<SubsBean> getSubs() {
            return subs;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSubs(List<SubsBean> subs) {
            this.subs = subs;
        }

        /**
         * Leaf entry whose id field is read and written only through the car_brand_id accessor
         * pair, so bean-style tools see a car_brand_id property, not id.
         */
        public static class SubsBean implements Serializable {

            private String id;
            private String name;

            public String getCar_brand_id() {
                return id;
            }

            public String getName() {
                return name;
            }

            public void setCar_brand_id(String car_brand_id) {
                this.id = car_brand_id;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
