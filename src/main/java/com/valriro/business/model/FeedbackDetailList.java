/*
 * Wraps a list of FeedbackDetail entries in a public field with plain accessors; the list stays
 * null until it is set.
 */
package com.valriro.business.model;

import java.util.List;

public class FeedbackDetailList {

    public List<FeedbackDetail> list;


    public List<FeedbackDetail> getList() {
        return list;
    }

    public void setList(List<FeedbackDetail> list) {
        this.list = list;
    }
}
