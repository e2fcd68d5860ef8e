/*
 * Holds one plan's details in public fields with no accessors; it is Serializable, and price stays
 * text, so callers parse it before any arithmetic.
 */
package com.valriro.business.model;

import java.io.Serializable;

/**
 * 说明：套餐详情
 *
 */

public class PlanInfo implements Serializable {

    public int id;
    public int planTypeId;
    public String image;
    public String name;
    public int quantity;
    public String price;
    public String skip_expire_text;
}
