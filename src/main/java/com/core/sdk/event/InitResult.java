/*
 * Carries the result of initialization. It is built in one of three ways: create gives a success
 * with a default info text, successWithAds gives a success carrying an ads string, and failure
 * gives a code and a message. toString turns whichever fields are set into a JSON object.
 */
package com.core.sdk.event;

import org.json.JSONException;
import org.json.JSONObject;

public class InitResult {
    public static final int SUCCESS = 0;
    public static final int FAILURE = 1;
    private static final String DEFAULT_INFO = "init success.";
    private int status = SUCCESS;
    private String info;
    private int code;
    private String message;
    private String ads;

    private InitResult(String ads) {
        // info stays null here, so toString leaves out initInfo for this kind.
        this.ads = ads;
    }

    private InitResult() {
        info = DEFAULT_INFO;
    }

    /**
     * failure(5, "x") gives ret 1, initCode 5 and initMsg "x". initInfo and adsInfo are omitted
     * because put with a null value removes the key.
     */
    private InitResult(int code, String message) {
        status = FAILURE;
        this.code = code;
        this.message = message;
    }


    public static InitResult successWithAds(String ads) {
        return new InitResult(ads);
    }

    public static InitResult failure(int code, String message) {
        return new InitResult(code, message);
    }

    public static InitResult create() {
        return new InitResult();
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

    public String getAds() {
        return ads;
    }

    @Override
    public String toString() {
        try {
            JSONObject output = new JSONObject();
            output.put("ret", status);
            output.put("initInfo", info);
            output.put("initCode", code);
            output.put("initMsg", message);
            output.put("adsInfo", ads);
            return output.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only reached after a JSONException was caught.
        return super.toString();
    }
}
