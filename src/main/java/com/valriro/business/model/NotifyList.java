/*
 * Wraps a list of Notify items, stored by reference and possibly null.
 */
package com.valriro.business.model;

import java.util.List;

public class NotifyList {

    public List<Notify> list;

    public List<Notify> getList() {
        return list;
    }

    public void setList(List<Notify> list) {
        this.list = list;
    }

}
