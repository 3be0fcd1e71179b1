/*
 * Carries the outcome of an ad operation. A success holds info, a failure holds a code and a
 * message, and status says which one it is. The constructors are private, so the two factories are
 * the only way to build one. toString renders the fields as JSON with ret set to 0 or 1.
 */
package com.core.sdk.event;

import org.json.JSONException;
import org.json.JSONObject;

public class AdsResult {

    public static final int SUCCESS = 0;
    public static final int FAILURE = 1;

    /**
     * Only the failure constructor changes the status; success keeps this default.
     */
    private int status = SUCCESS;
    private String info;
    private int code;
    private String message;

    private AdsResult(String info) {
        this.info = info;
    }

    private AdsResult(int code, String message) {
        status = FAILURE;
        this.code = code;
        this.message = message;
    }

    public static AdsResult success(String info) {
        return new AdsResult(info);
    }

    public static AdsResult failure(int code, String message) {
        return new AdsResult(code, message);
    }

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        try {
            JSONObject output = new JSONObject();
            output.put("ret", status);
            // org.json drops a key whose value is null, so a failure leaves out adsInfo and a
            // success leaves out adsMsg.
            output.put("adsInfo", info);
            output.put("adsCode", code);
            output.put("adsMsg", message);
            return output.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only if building the JSON threw, giving the default Object text.
        return super.toString();
    }
}
