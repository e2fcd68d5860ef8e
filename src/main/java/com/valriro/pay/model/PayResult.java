/*
 * Keeps only the resultStatus entry of Alipay's result map and ignores every other key.
 */
package com.valriro.pay.model;

import java.util.Map;

/**
 * The result map that Alipay's PayTask.payV2 returns, read by its keys.
 */
public class PayResult {

    private String resultStatus;

    /** Reads resultStatus from the map; a null map leaves it null. */
    public PayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            // A map without that key also leaves the status null.
            resultStatus = rawResult.get("resultStatus");
        }
    }

    /** The status code text: "9000" paid, "6001" cancelled by the user, anything else failed. */
    public String getResultStatus() {
        return resultStatus;
    }
}
