/*
 * Wraps a group of VideoDataPlan entries with a group name, an offer description text and a
 * ServiceDescription block holding a title, content and contact number string. Every class here
 * implements Serializable, and all getters return the stored references without copying.
 */
package com.valriro.business.model;

import java.io.Serializable;
import java.util.List;

public class VideoDataPlanList implements Serializable {
    public String name;
    public String activate_offer_description_content;
    public ServiceDescription service_description;
    /**
     * Null until set; the list is kept as given, so later changes made by the caller show through
     * getList.
     */
    public List<VideoDataPlan> list;

    public String getName() {
        return name;
    }

    public String getActivate_offer_description_content() {
        return activate_offer_description_content;
    }

    public List<VideoDataPlan> getList() {
        return list;
    }

    public ServiceDescription getService_description() {
        return service_description;
    }

    public void setName(String name) {
        this.name = name;
    }


    public void setActivate_offer_description_content(String activate_offer_description_content) {
        this.activate_offer_description_content = activate_offer_description_content;
    }


    public void setList(List<VideoDataPlan> list) {
        this.list = list;
    }

    public void setService_description(ServiceDescription service_description) {
        this.service_description = service_description;
    }

    /**
     * Non-static inner class, so each instance is bound to an enclosing VideoDataPlanList, is
     * created as outer.new ServiceDescription() and carries that outer object when serialized.
     */
    public class ServiceDescription implements Serializable {
        public String service_description_title;
        public String service_description_content;
        /**
         * Contact number kept as a string, so leading zeros or symbols survive unchanged.
         */
        public String question_mobile;

        public String getService_description_title() {
            return service_description_title;
        }

        public String getService_description_content() {
            return service_description_content;
        }

        public String getQuestion_mobile() {
            return question_mobile;
        }

        public void setService_description_title(String service_description_title) {
            this.service_description_title = service_description_title;
        }

        public void setService_description_content(String service_description_content) {
            this.service_description_content = service_description_content;
        }

        public void setQuestion_mobile(String question_mobile) {
            this.question_mobile = question_mobile;
        }
    }
}
