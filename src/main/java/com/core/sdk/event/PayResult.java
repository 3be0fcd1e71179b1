/*
 * Carries the result of a payment. success stores payInfo, and failure stores payCode and payMsg
 * and switches status to FAILURE. The constructors are private, so instances come only from the
 * factories. toString serialises the fields as JSON, with ret being the status.
 */
package com.core.sdk.event;

import org.json.JSONException;
import org.json.JSONObject;

public class PayResult {

    public static final int SUCCESS = 0;
    public static final int FAILURE = 1;

    /**
     * Stays SUCCESS unless the failure constructor ran.
     */
    private int status = SUCCESS;
    private String payInfo;
    private int payCode;
    private String payMsg;

    private PayResult(String payInfo) {
        this.payInfo = payInfo;
    }

    private PayResult(int payCode, String payMsg) {
        status = FAILURE;
        this.payCode = payCode;
        this.payMsg = payMsg;
    }

    public static PayResult success(String payInfo) {
        return new PayResult(payInfo);
    }

    public static PayResult failure(int payCode, String payMsg) {
        return new PayResult(payCode, payMsg);
    }

    public int getPayCode() {
        return payCode;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public String getPayMsg() {
        return payMsg;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        try {
            JSONObject output = new JSONObject();
            output.put("ret", status);
            // Null strings are dropped from the JSON, so failure output has no payInfo and success
            // output has no payMsg.
            output.put("payInfo", payInfo);
            output.put("payCode", payCode);
            output.put("payMsg", payMsg);
            return output.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Fallback text when JSON building failed.
        return super.toString();
    }
}
