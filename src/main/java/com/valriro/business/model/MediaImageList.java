/*
 * Pairs a page of MediaImage items with totalCount; both are set separately, so the count can
 * differ from the list's size.
 */
package com.valriro.business.model;

import java.util.List;

public class MediaImageList {

    public int totalCount;
    public List<MediaImage> list;

    public List<MediaImage> getList() {
        return list;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setList(List<MediaImage> list) {
        this.list = list;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
