/*
 * Serializable result that pairs one ActiveData block of title and text fields with a list of
 * Coupon.ListBean entries. The accessors only read and write fields and set no defaults, so either
 * part is null until it is set.
 */
package com.valriro.business.model;

import java.io.Serializable;
import java.util.List;

public class ActivateSuccessInfo implements Serializable {

    public ActiveData data;
    /**
     * Coupon.ListBean is Serializable even though Coupon itself is not, which is what lets this
     * list be serialized along with this object.
     */
    public List<Coupon.ListBean> list;

    public ActiveData getData() {
        return data;
    }

    public List<Coupon.ListBean> getList() {
        return list;
    }

    public void setData(ActiveData data) {
        this.data = data;
    }

    public void setList(List<Coupon.ListBean> list) {
        this.list = list;
    }

    /**
     * ActiveData is a non-static inner class, so each instance is bound to an enclosing
     * ActivateSuccessInfo and must be created through one (outer.new ActiveData()); serializing it
     * also writes that enclosing instance, which works only because the outer class is
     * Serializable too.
     */
    public class ActiveData implements Serializable {
        public String activate_description;
        public String base_content;
        public String big_title;
        public String title;
        public String video_content;

        public String getActivate_description() {
            return activate_description;
        }

        public String getBase_content() {
            return base_content;
        }

        public String getBig_title() {
            return big_title;
        }

        public String getTitle() {
            return title;
        }

        public String getVideo_content() {
            return video_content;
        }

        public void setActivate_description(String activate_description) {
            this.activate_description = activate_description;
        }

        public void setBase_content(String base_content) {
            this.base_content = base_content;
        }

        public void setBig_title(String big_title) {
            this.big_title = big_title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVideo_content(String video_content) {
            this.video_content = video_content;
        }
    }

}
