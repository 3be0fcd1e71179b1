/*
 * Holds the LINE access token carried by a success LineAuthEvent. LineAuthActivity creates it
 * through the package-private builder, and toString emits the token as JSON.
 */
package com.core.sdk.user.helper.line;

import org.json.JSONException;
import org.json.JSONObject;

public class LineAuthInfo {

    private String accessToken;



    /**
     * build copies the builder's token into a new instance; if setAccessToken is never called, the
     * token stays null.
     */
    public static class LineAuthInfoBuilder{
        private String accessToken = null;
        LineAuthInfoBuilder setAccessToken(String accessToken){
            this.accessToken = accessToken;
            return this;
        }
        LineAuthInfo build(){

            LineAuthInfo lineAuthInfo = new LineAuthInfo();
            lineAuthInfo.accessToken = accessToken;
            return lineAuthInfo;
        }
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

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
