/*
 * Carries the outcome of a VK sign-in attempt as a type code (cancel, fail or success) plus either
 * a message or a VkProfile, depending on which package-private constructor built it. No setters
 * exist, so the values are fixed once built. toString renders a JSON object that leaves out an
 * empty message and a null profile.
 */
package com.core.sdk.user.helper.vk;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthEvent {
    public static final int TYPE_CANCEL = 1;
    public static final int TYPE_FAIL = 2;
    public static final int TYPE_SUCCESS = 3;

    //事件类型
    private int actionType;
    //事件信息
    private String msg;

    //用户信息
    private VkProfile profile;

    AuthEvent(int actionType) {
        this.actionType = actionType;
    }

    AuthEvent(int actionType, String msg) {
        this.actionType = actionType;
        this.msg = msg;
    }

    AuthEvent(int actionType, VkProfile profile) {
        this.actionType = actionType;
        this.profile = profile;
    }

    public int getActionType() {
        return actionType;
    }

    public String getMsg() {
        return msg;
    }

    public VkProfile getProfile() {
        return profile;
    }

    @Override
    public String toString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("actionType", actionType);
            // TextUtils.isEmpty treats both null and "" as empty, so the message built by the
            // two-argument constructor is left out when blank.
            if (!TextUtils.isEmpty(msg)) {
                jsonObject.put("msg", msg);
            }
            if (profile != null) {
                jsonObject.put("vkProfile", profile.toString());
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only if building the JSON throws; it falls back to the default Object
        // representation.
        return super.toString();
    }
}
