/*
 * Serializable wrapper pairing a name with a list of JCDataPlan entries and one ServiceDescription
 * text block. It holds data only: fields are public and mirrored by getters and setters. Nothing
 * checks the list for null, emptiness or duplicate plans.
 */
package com.valriro.business.model;

import java.io.Serializable;
import java.util.List;

public class JCDataPlanList implements Serializable {

    public String name;
    /**
     * Stored by reference as set. Each JCDataPlan in it is itself Serializable, which serializing
     * the wrapper requires.
     */
    public List<JCDataPlan> list;
    public ServiceDescription service_description;


    public List<JCDataPlan> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public ServiceDescription getService_description() {
        return service_description;
    }

    public void setList(List<JCDataPlan> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setService_description(ServiceDescription service_description) {
        this.service_description = service_description;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing JCDataPlanList and is
     * serialized together with it. All three fields are plain strings with no format checks.
     */
    public class ServiceDescription implements Serializable {

        public String service_description_title;
        public String service_description_content;
        public String question_mobile;

        public String getQuestion_mobile() {
            return question_mobile;
        }

        public String getService_description_content() {
            return service_description_content;
        }

        public String getService_description_title() {
            return service_description_title;
        }

        public void setQuestion_mobile(String question_mobile) {
            this.question_mobile = question_mobile;
        }

        public void setService_description_content(String service_description_content) {
            this.service_description_content = service_description_content;
        }

        public void setService_description_title(String service_description_title) {
            this.service_description_title = service_description_title;
        }
    }
}
