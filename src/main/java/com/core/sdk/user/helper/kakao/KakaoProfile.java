/*
 * Holds a Kakao user's uid, nickname and email, built through a package-private builder. Unlike
 * the Google profile it also has public setters, so fields can change after build.
 * KakaoLoginManager fills only the uid. toString gives the JSON form that KakaoLoginResult embeds.
 */
package com.core.sdk.user.helper.kakao;

import org.json.JSONException;
import org.json.JSONObject;

public class KakaoProfile {

    private String uid;
    private String nickName;
    private String email;

    /**
     * Null fields produce no key because JSONObject.put drops null values; on JSONException it
     * falls back to Object.toString.
     */
    @Override
    public String toString() {
        try {
            JSONObject json = new JSONObject();

            json.put("uid", uid);
            json.put("nickName", nickName);
            json.put("email", email);

            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();

            return super.toString();
        }
    }

    public String getEmail() {
        return email;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUid() {
        return uid;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public static class KakaoProfileBuilder {

        private String uid = null;
        private String nickName = null;
        private String email = null;

        KakaoProfileBuilder withEmail(String email) {
            this.email = email;
            return this;
        }

        KakaoProfileBuilder withNickName(String nickName) {
            this.nickName = nickName;
            return this;
        }

        KakaoProfileBuilder withUid(String uid) {
            this.uid = uid;
            return this;
        }

        /**
         * Copies the current values into a new profile, so later builder calls do not change it.
         */
        KakaoProfile build() {
            KakaoProfile profile = new KakaoProfile();

            profile.uid = uid;
            profile.nickName = nickName;
            profile.email = email;

            return profile;
        }

    }

}
