/*
 * One province from the province list, giving its id and the one-character plate prefix; there are
 * no setters.
 */
package com.valriro.business.model;

/**
 * One province for the plate prefix (common/getProvinceList).
 */
public class Province {

    private int province_id;
    private String abbreviation;

    public int getProvince_id() {
        return province_id;
    }

    /** One-character plate prefix, e.g. 京. */
    public String getAbbreviation() {
        return abbreviation;
    }
}
