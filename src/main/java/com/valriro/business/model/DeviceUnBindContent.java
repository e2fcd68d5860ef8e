/*
 * Holds two strings for unbinding, a clean notice and an unbind agreement, in private fields with
 * plain accessors; unlike Device, it is not Serializable.
 */
package com.valriro.business.model;

public class DeviceUnBindContent {

    private String clean_notice;
    private String unbind_agreement;

    public String getClean_notice() {
        return clean_notice;
    }

    public String getUnbind_agreement() {
        return unbind_agreement;
    }

    public void setClean_notice(String clean_notice) {
        this.clean_notice = clean_notice;
    }

    public void setUnbind_agreement(String unbind_agreement) {
        this.unbind_agreement = unbind_agreement;
    }
}
