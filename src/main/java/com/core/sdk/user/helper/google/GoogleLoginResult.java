/*
 * Event object that GoogleLoginManager posts on the EventBus to report a sign-in outcome. It is
 * built only through package-private constructors and exposes read-only getters. A TYPE_SUCCESS
 * result carries a GoogleProfile, while a TYPE_ERROR result carries a message.
 */
package com.core.sdk.user.helper.google;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleLoginResult {

    /**
     * 成功
     */
    public static final int TYPE_SUCCESS = 3;

    /**
     * 错误
     */
    public static final int TYPE_ERROR = 2;


    /**
     * 识别用户行为
     */
    private int actionType;

    /**
     * 当 action 为 {@link #TYPE_SUCCESS} 时，携带此对象
     */
    private GoogleProfile profile;


    /**
     * 失败消息
     */
    private String message;

    /**
     * 成功构造方法
     */
    GoogleLoginResult(int actionType, GoogleProfile profile) {
        this.actionType = actionType;
        this.profile = profile;
    }

    /**
     * 失败构造方法
     */
    GoogleLoginResult(int actionType, String msg) {
        this.actionType = actionType;
        this.message = msg;
    }

    /**
     * Carries only the type, leaving profile and message null.
     */
    GoogleLoginResult(int actionType) {
        this.actionType = actionType;
    }

    public int getActionType() {
        return actionType;
    }

    /**
     * 只有 {@link #TYPE_SUCCESS} 时才能获取到
     */
    public GoogleProfile getProfile() {
        return profile;
    }

    public String getMessage() {
        return message;
    }


    /**
     * Renders JSON for logging; msg is omitted when empty and googleProfile when null, and the
     * profile is embedded as a quoted string, e.g.
     * {"actionType":3,"googleProfile":"{\"playerId\":...}"}; a JSONException falls back to
     * Object.toString.
     */
    @Override
    public String toString() {
        try {
            JSONObject json = new JSONObject();

            json.put("actionType", actionType);

            if (!TextUtils.isEmpty(message)) {
                json.put("msg", message);
            }

            if (profile != null) {
                json.put("googleProfile", profile.toString());
            }

            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();

            return super.toString();
        }
    }
}
