/*
 * Login request for user/login that adds the user name and password under uname and upwd, then
 * encrypts the whole body; encodeParams runs last because it clears params.
 */
package com.core.sdk.net.params;

import api.url.ApiUrlBuilder;
import app.http.ApiRequest;

import org.json.JSONException;

@ApiRequest(builder = ApiUrlBuilder.class, path = "user/login")
public class LoginParams extends BaseParams {
    public LoginParams(String uname, String upwd) {
        fillCredentials(uname, upwd);
    }

    private void fillCredentials(String uname, String upwd) {
        try {
            params.put("uname", uname);
            params.put("upwd", upwd);
            encodeParams();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
