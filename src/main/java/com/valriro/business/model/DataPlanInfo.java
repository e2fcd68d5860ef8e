/*
 * Groups three plan lists, base, discount and video, each of its own type, behind plain accessors;
 * any of the three is null until it is set.
 */
package com.valriro.business.model;

public class DataPlanInfo {

    public JCDataPlanList baseInfo;
    public YHDataPlanList discountInfo;
    public VideoDataPlanList videoInfo;


    public JCDataPlanList getBaseInfo() {
        return baseInfo;
    }

    public YHDataPlanList getDiscountInfo() {
        return discountInfo;
    }

    public VideoDataPlanList getVideoInfo() {
        return videoInfo;
    }

    public void setBaseInfo(JCDataPlanList baseInfo) {
        this.baseInfo = baseInfo;
    }

    public void setDiscountInfo(YHDataPlanList discountInfo) {
        this.discountInfo = discountInfo;
    }

    public void setVideoInfo(VideoDataPlanList videoInfo) {
        this.videoInfo = videoInfo;
    }
}
