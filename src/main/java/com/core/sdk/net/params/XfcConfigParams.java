/*
 * Builds the game/xfcconfig request body holding the user's uid and token, or no fields at all
 * when userInfo is null, then calls encodeParams; a JSONException skips encodeParams and prints
 * the trace.
 */
package com.core.sdk.net.params;

import app.http.ApiRequest;
import api.url.ApiUrlBuilder;

import com.core.sdk.user.UserInfo;

import org.json.JSONException;

/**
 * xfc的配置
 */
@ApiRequest(builder = ApiUrlBuilder.class,path = "game/xfcconfig")
public class XfcConfigParams extends BaseParams {
    public XfcConfigParams(UserInfo userInfo) {
        setXfcFields(userInfo);
    }

    private void setXfcFields(UserInfo userInfo) {
        try {
            if (userInfo != null) {
                params.put("uid", userInfo.getUid());
                params.put("token", userInfo.getToken());
            }
            encodeParams();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
