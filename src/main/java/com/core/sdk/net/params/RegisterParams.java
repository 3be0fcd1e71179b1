/*
 * Registration request for user/reg with the same uname and upwd fields as login; encodeParams is
 * called last because it sets encodedBody and clears params.
 */
package com.core.sdk.net.params;

import api.url.ApiUrlBuilder;
import app.http.ApiRequest;

import org.json.JSONException;

@ApiRequest(builder = ApiUrlBuilder.class, path = "user/reg")
public class RegisterParams extends BaseParams {
    public RegisterParams(String uname, String pwd) {
        fillCredentials(uname, pwd);
    }

    private void fillCredentials(String uname, String pwd) {
        try {
            params.put("uname", uname);
            params.put("upwd", pwd);
            encodeParams();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
