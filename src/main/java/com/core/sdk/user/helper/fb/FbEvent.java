/*
 * Carries an action code plus either a profile or a message; FacebookHelper creates it and
 * BindManager switches on its code.
 */
package com.core.sdk.user.helper.fb;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Outcome of a FacebookHelper action, posted on EventBus. The constructor used decides whether
 * profile or message is set; the other stays null.
 */
public class FbEvent {
    /**
     * BindManager handles CANCEL, LOGIN_ERROR and PROFILE; the two REVOKE codes come only from
     * revokePermissions.
     */
    public static final int ACTION_CANCEL = 1;
    public static final int ACTION_LOGIN_ERROR = 2;
    public static final int ACTION_PROFILE = 3;
    public static final int ACTION_REVOKE = 4;
    public static final int ACTION_REVOKE_ERROR = 5;

    private int actionType;
    private FbProfile profile = null;
    private String message = null;

    /**
     * The constructors are package-private, so only classes in this package can create events.
     */
    FbEvent(int type) {
        actionType = type;
    }

    FbEvent(int type, String msg) {
        actionType = type;
        message = msg;
    }

    FbEvent(int type, FbProfile p) {
        actionType = type;
        profile = p;
    }

    public int getActionType() {
        return actionType;
    }

    public FbProfile getProfile() {
        return profile;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        try {
            JSONObject json = new JSONObject();
            json.put("actionType", actionType);
            if (!TextUtils.isEmpty(message)) {
                json.put("msg", message);
            }
            if (profile != null) {
                json.put("fbProfile", profile.toString());
            }
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.toString();
    }


}
