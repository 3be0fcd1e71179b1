/*
 * Event object that KakaoLoginManager posts on the EventBus to report a login outcome as cancel,
 * error or success. Package-private constructors set the fields and public getters read them. A
 * success result carries a KakaoProfile, while a cancel or error result carries a message.
 */
package com.core.sdk.user.helper.kakao;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class KakaoLoginResult {

    /**
     * 取消
     */
    public static final int TYPE_CANCEL = 1;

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
    private KakaoProfile profile;


    /**
     * 取消或失败消息
     */
    private String message;

    /**
     * 成功构造方法
     *
     * @param actionType {@link #TYPE_SUCCESS}
     */
    KakaoLoginResult(int actionType, KakaoProfile profile) {
        this.actionType = actionType;
        this.profile = profile;
    }

    /**
     * 取消或失败构造方法
     *
     * @param actionType {@link #TYPE_CANCEL}, {@link #TYPE_ERROR}
     */
    KakaoLoginResult(int actionType, String message) {
        this.actionType = actionType;
        this.message = message;
    }


    /**
     * Carries only the type, leaving profile and message null.
     */
    KakaoLoginResult(int actionType) {
        this.actionType = actionType;
    }

    public int getActionType() {
        return actionType;
    }

    /**
     * 只有 {@link #TYPE_SUCCESS} 时才能获取到
     */
    public KakaoProfile getProfile() {
        return profile;
    }

    public String getMessage() {
        return message;
    }


    /**
     * Same JSON layout as the Google result, with key kakaoProfile; e.g. a cancel with message "x"
     * gives {"actionType":1,"msg":"x"}, and a JSONException falls back to Object.toString.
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
                json.put("kakaoProfile", profile.toString());
            }

            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();

            return super.toString();
        }
    }
}
