/*
 * Holds an exit outcome built only by the two factories, with nothing that changes it afterwards.
 * toString renders it as JSON with the keys ret, exitInfo, exitCode and exitMsg.
 */
package com.core.sdk.event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of a game exit. Success carries the default info. Failure carries code and message. Fields
 * not set stay null or 0.
 */
public class ExitEvent {

    public static final int SUCCESS = 0;
    public static final int FAILURE = 1;
    private static final String DEFAULT_INFO = "exit success.";

    private int status = SUCCESS;
    private String info;
    private int code;
    private String message;

    private ExitEvent() {
        info = DEFAULT_INFO;
    }

    private ExitEvent(int code, String message) {
        status = FAILURE;
        this.code = code;
        this.message = message;
    }

    public static ExitEvent success() {
        return new ExitEvent();
    }

    public static ExitEvent failure(int code, String message) {
        return new ExitEvent(code, message);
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
            // For example, success() gives ret 0, exitInfo "exit success." and exitCode 0 with no
            // exitMsg; failure(5, "x") gives ret 1, exitCode 5 and exitMsg "x" with no exitInfo.
            output.put("exitInfo", info);
            output.put("exitCode", code);
            output.put("exitMsg", message);
            return output.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.toString();
    }
}
