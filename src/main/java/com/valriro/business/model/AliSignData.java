package com.valriro.business.model;

/**
 * payment/payByAlipay result: the order string handed to the Alipay SDK.
 */
public class AliSignData {

    /** Signed order-info string for PayTask. */
    public String signData;
}
