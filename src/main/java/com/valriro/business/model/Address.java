/*
 * Bare location value: address text plus latitude and longitude as doubles, with public fields and
 * no accessors.
 */
package com.valriro.business.model;

public class Address {

    public String addStr;
    public double lat;
    public double lng;
}
