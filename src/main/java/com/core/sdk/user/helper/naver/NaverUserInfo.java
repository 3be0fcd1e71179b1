/*
 * Carries the result of a Naver login: access and refresh tokens, expiry, token type, and profile
 * id and name. NaverAuthHelper fills it through the package-private builder and sends it in a
 * success NaverAuthEvent. Public setters let holders change fields afterwards, and toString emits
 * only the access token as JSON.
 */
package com.core.sdk.user.helper.naver;

import org.json.JSONException;
import org.json.JSONObject;

public class NaverUserInfo {
    private String accessToken;
    private String refreshToken;
    /**
     * Copied from NaverIdLoginSDK.getExpiresAt by NaverAuthHelper; it stays 0 when the builder's
     * setter is never called.
     */
    private long expiresAt;
    private String tokenType;
    private String id;
    private String name;

    public String getTokenType() {
        return tokenType;
    }

    @Override
    public String toString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("accessToken",accessToken);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.toString();
    }

    public String getName() {
        return name;
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * Builder fields default to null or 0, and each setter returns the builder so calls chain as
     * in NaverAuthHelper.
     */
    public static class NaverUserInfoBuilder {
        private String accessToken = null;
        private String refreshToken = null;
        private long expiresAt = 0;
        private String tokenType = null;
        private String id = null;
        private String name = null;




        NaverUserInfoBuilder setAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        NaverUserInfoBuilder setRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
            return this;
        }

        NaverUserInfoBuilder setExpiresAt(long expiresAt) {
            this.expiresAt = expiresAt;
            return this;
        }

        NaverUserInfoBuilder setTokenType(String tokenType) {
            this.tokenType = tokenType;
            return this;
        }

        NaverUserInfoBuilder setId(String id) {
            this.id = id;
            return this;
        }

        NaverUserInfoBuilder setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * Copies every builder field into a fresh instance, so later builder calls do not affect
         * objects already built.
         */
        NaverUserInfo build(){
            NaverUserInfo naverUserInfo = new NaverUserInfo();
            naverUserInfo.accessToken = accessToken;
            naverUserInfo.refreshToken = refreshToken;
            naverUserInfo.expiresAt = expiresAt;
            naverUserInfo.tokenType = tokenType;
            naverUserInfo.id = id;
            naverUserInfo.name = name;
            return naverUserInfo;
        }
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
