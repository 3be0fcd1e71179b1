/*
 * Holds a login outcome built only by the two factories, with nothing that changes it afterwards.
 * status tells whether userInfo or the loginCode and loginMsg pair is meaningful, and toString
 * renders the result as JSON.
 */
package com.core.sdk.event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of a login. Success carries userInfo. Failure carries loginCode and loginMsg. Fields not
 * set stay null or 0.
 */
public class LoginResult {

    public static final int SUCCESS = 0;
    public static final int FAILURE = 1;

    private int status = SUCCESS;
    private String userInfo;
    private int loginCode;
    private String loginMsg;

    private LoginResult(String userInfo) {
        this.userInfo = userInfo;
    }

    private LoginResult(int loginCode, String loginMsg) {
        status = FAILURE;
        this.loginCode = loginCode;
        this.loginMsg = loginMsg;
    }

    /**
     * A null userInfo is accepted; status still reads SUCCESS, and the JSON then has no userInfo
     * key.
     */
    public static LoginResult success(String userInfo) {
        return new LoginResult(userInfo);
    }

    public static LoginResult failure(int loginCode, String loginMsg) {
        return new LoginResult(loginCode, loginMsg);
    }

    public int getLoginCode() {
        return loginCode;
    }

    public String getLoginMsg() {
        return loginMsg;
    }

    public int getStatus() {
        return status;
    }

    public String getUserInfo() {
        return userInfo;
    }

    @Override
    public String toString() {
        try {
            JSONObject output = new JSONObject();
            // A null userInfo or loginMsg is left out of the JSON. If building fails,
            // Object.toString is returned.
            output.put("ret", status);
            // For example, failure(7, "denied") renders ret 1, loginCode 7 and loginMsg "denied",
            // with no userInfo key.
            output.put("userInfo", userInfo);
            output.put("loginCode", loginCode);
            output.put("loginMsg", loginMsg);
            return output.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.toString();
    }
}
