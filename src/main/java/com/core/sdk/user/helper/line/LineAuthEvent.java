/*
 * Value object that reports a LINE login outcome on the EventBus. It holds an action type (cancel
 * 1, error 2, success 3) with either a message for cancel or error, or a LineAuthInfo for success.
 * toString renders the event as JSON.
 */
package com.core.sdk.user.helper.line;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LineAuthEvent {

    public static final int ACTION_CANCEL = 1;
    public static final int ACTION_ERROR = 2;
    public static final int ACTION_SUCCESS = 3;
    private int actionType;
    private String message;
    /**
     * Holds the LineAuthInfo with the access token; only the success constructor sets it,
     * otherwise it is null.
     */
    private LineAuthInfo lineProfile;

    LineAuthEvent(int actionType) {
        this.actionType = actionType;
    }

    LineAuthEvent(int actionType, String message) {
        this.actionType = actionType;
        this.message = message;
    }

    LineAuthEvent(int actionType, LineAuthInfo lineProfile) {
        this.actionType = actionType;
        this.lineProfile = lineProfile;
    }

    public int getActionType() {
        return actionType;
    }

    public LineAuthInfo getLineProfile() {
        return lineProfile;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("actionType",actionType);
            if(!TextUtils.isEmpty(message)){
                jsonObject.put("msg",message);
            }
            if(lineProfile!=null){
                jsonObject.put("lineProfile",lineProfile.toString());
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.toString();
    }
}
