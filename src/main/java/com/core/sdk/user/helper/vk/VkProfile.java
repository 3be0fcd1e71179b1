/*
 * Holds the uid, access token and email of a signed-in VK user. The nested Builder, whose with
 * methods and build are package-private, collects the three values and copies them into a new
 * profile. Public setters allow later changes. toString serialises the fields as a JSON string,
 * which AuthEvent embeds under its vkProfile key.
 */
package com.core.sdk.user.helper.vk;

import org.json.JSONException;
import org.json.JSONObject;

public class VkProfile {

    private String accessToken;
    private String email;
    private String uid;

    @Override
    public String toString() {
        try {
            JSONObject jsonObject = new JSONObject();
            // org.json's put removes a key when given null, so unset fields are left out of the
            // output rather than written as null.
            jsonObject.put("uid", uid);
            jsonObject.put("accessToken", accessToken);
            jsonObject.put("email", email);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.toString();
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


    /**
     * Every field starts as null, so any with method left uncalled leaves that value unset in the
     * built profile.
     */
    public static class Builder {
        private String uid = null;
        private String accessToken = null;
        private String email = null;


        Builder withAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        Builder withEmail(String email) {
            this.email = email;
            return this;
        }

        Builder withUid(String uid) {
            this.uid = uid;
            return this;
        }

        /**
         * Each call makes a fresh VkProfile, so one builder can produce several separate profiles
         * with the same values.
         */
        VkProfile build() {
            VkProfile vkProfile = new VkProfile();
            vkProfile.uid = this.uid;
            vkProfile.accessToken = this.accessToken;
            vkProfile.email = this.email;
            return vkProfile;
        }
    }

}
