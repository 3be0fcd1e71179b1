/*
 * Value object that reports a Naver login outcome on the EventBus. It holds an action type (cancel
 * 1, error 2, success 3) with either a message or, on success, a NaverUserInfo. toString renders
 * the event as JSON.
 */
package com.core.sdk.user.helper.naver;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NaverAuthEvent {

    public static final int ACTION_CANCEL = 1;
    public static final int ACTION_ERROR = 2;
    public static final int ACTION_SUCCESS = 3;

    private int actionType;

    private String message;

    /**
     * Only the success constructor sets this; it stays null for the message constructors.
     */
    private NaverUserInfo naverProfile;


    NaverAuthEvent(int actionType) {
        this.actionType = actionType;
    }
    NaverAuthEvent(int actionType, NaverUserInfo naverProfile) {
        this.actionType = actionType;
        this.naverProfile = naverProfile;
    }

    NaverAuthEvent( int actionType, String message ) {
        this.actionType = actionType;
        this.message = message;
    }

    public int getActionType() {
        return actionType;
    }

    public String getMessage() {
        return message;
    }


    public NaverUserInfo getNaverProfile() {
        return naverProfile;
    }

    @Override
    public String toString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("actionType",actionType);
            if(!TextUtils.isEmpty(message)){
                jsonObject.put("msg",message);
            }
            if(naverProfile!=null){
                jsonObject.put("naverProfile",naverProfile.toString());
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.toString();
    }
}
