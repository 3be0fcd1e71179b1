/*
 * Builds the result of a game submit through its two factories: success() sets status SUCCESS with
 * the default info, and failure(code, message) sets FAILURE with the caller's code and text.
 * toString renders the fields as JSON under ret, submitInfo, submitCode and submitMsg.
 */
package com.core.sdk.event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of a game submit. Success carries the default info. Failure carries code and message. Fields
 * not set stay null or 0.
 */
public class SubmitResult {

    public static final int SUCCESS = 0;
    public static final int FAILURE = 1;
    private static final String DEFAULT_INFO = "submit success.";

    /**
     * Only the failure constructor changes this, so status is only ever SUCCESS or FAILURE.
     */
    private int status = SUCCESS;
    private String info;
    private int code;
    private String message;

    private SubmitResult() {
        info = DEFAULT_INFO;
    }

    /**
     * A failure leaves info null, and a success leaves code 0 and message null. So success()
     * renders as ret 0, submitInfo and submitCode 0, with no submitMsg key.
     */
    private SubmitResult(int code, String message) {
        status = FAILURE;
        this.code = code;
        this.message = message;
    }

    public static SubmitResult success() {
        return new SubmitResult();
    }

    public static SubmitResult failure(int code, String message) {
        return new SubmitResult(code, message);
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
            // A null info or message is left out of the JSON. If building fails, Object.toString
            // is returned.
            output.put("ret", status);
            output.put("submitInfo", info);
            output.put("submitCode", code);
            output.put("submitMsg", message);
            return output.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.toString();
    }
}
