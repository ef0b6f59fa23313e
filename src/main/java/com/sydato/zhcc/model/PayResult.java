package com.sydato.zhcc.model;

import java.util.Map;

/**
 * Result of an Alipay payment, read from the map PayTask.payV2 returns.
 */
public class PayResult {

    /**
     * Alipay status code, e.g. "9000" for success or "6001" for cancelled.
     */
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        String status = rawResult == null ? null : rawResult.get("resultStatus");
        // Empty rather than null, so a switch on the status falls to its default branch.
        resultStatus = status == null ? "" : status;
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
