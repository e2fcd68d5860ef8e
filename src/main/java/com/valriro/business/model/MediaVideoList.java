/*
 * Pairs a page of MediaVideo items with totalCount; both are set separately, so the count can
 * differ from the list's size.
 */
package com.valriro.business.model;

import java.util.List;

public class MediaVideoList {

    public int totalCount;
    public List<MediaVideo> list;

    public List<MediaVideo> getList() {
        return list;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setList(List<MediaVideo> list) {
        this.list = list;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
