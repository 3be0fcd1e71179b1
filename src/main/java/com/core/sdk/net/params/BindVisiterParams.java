/*
 * Builds the bind/visiter request body: the binding type and data, plus the user's name and token
 * when a user is given, are put into the inherited params object before encodeParams runs.
 */
package com.core.sdk.net.params;

import app.http.ApiRequest;
import api.url.ApiUrlBuilder;

import com.core.sdk.user.UserInfo;

import org.json.JSONException;

@ApiRequest(builder = ApiUrlBuilder.class, path = "bind/visiter")
public class BindVisiterParams extends BaseParams {

    public BindVisiterParams(String bType, String bData, UserInfo userInfo) {
        setVisiterFields(bType, bData, userInfo);
    }

    private void setVisiterFields(String bType, String bData, UserInfo userInfo) {
        try {
            if (userInfo != null) {
                params.put("uname", userInfo.getUserName());
                params.put("token", userInfo.getToken());
            }
            // A null bType or bData leaves its key out, since org.json's put removes a key given a
            // null value.
            params.put("btype", bType);
            params.put("bdata", bData);
            encodeParams();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
