/*
 * Carries the result of switching accounts. success holds the user info, while failure holds a
 * code and a message and marks status FAILURE. The private constructors leave success and failure
 * as the only way to build one. toString renders ret, userInfo, switchCode and switchMsg as JSON.
 */
package com.core.sdk.event;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchResult {
    public static final int SUCCESS = 0;
    public static final int FAILURE = 1;

    /**
     * Only the two-argument constructor sets FAILURE.
     */
    private int status = SUCCESS;
    private String userInfo;
    private int switchCode;
    private String switchMsg;

    /**
     * switchCode stays 0 and switchMsg stays null on a success.
     */
    private SwitchResult(String userInfo) {
        this.userInfo = userInfo;
    }

    public static SwitchResult success(String userInfo) {
        return new SwitchResult(userInfo);
    }

    private SwitchResult(int switchCode, String switchMsg) {
        status = FAILURE;
        this.switchCode = switchCode;
        this.switchMsg = switchMsg;
    }

    public int getStatus() {
        return status;
    }

    public int getSwitchCode() {
        return switchCode;
    }

    public String getSwitchMsg() {
        return switchMsg;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public static SwitchResult failure(int switchCode, String switchMsg) {
        return new SwitchResult(switchCode, switchMsg);
    }

    @Override
    public String toString() {
        try {
            JSONObject output = new JSONObject();
            output.put("ret", status);
            // A null userInfo or switchMsg is left out of the output instead of written as null.
            output.put("userInfo", userInfo);
            output.put("switchCode", switchCode);
            output.put("switchMsg", switchMsg);
            return output.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returned only when a JSONException was caught.
        return super.toString();
    }
}
