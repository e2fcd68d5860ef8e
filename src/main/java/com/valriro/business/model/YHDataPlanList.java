/*
 * Pairs a group name with a list of YHDataPlan entries; unlike the plans it holds, this wrapper
 * does not implement Serializable, and its list starts null.
 */
package com.valriro.business.model;

import java.util.List;

public class YHDataPlanList {
    public String name;
    public List<YHDataPlan> list;

    public String getName() {
        return name;
    }

    public List<YHDataPlan> getList() {
        return list;
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setList(List<YHDataPlan> list) {
        this.list = list;
    }

}
