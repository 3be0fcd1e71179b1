/*
 * Builds the game/xfcbuttonconf request body from a button id and, when a user is given, that
 * user's uid and token, then calls encodeParams.
 */
package com.core.sdk.net.params;

import app.http.ApiRequest;
import api.url.ApiUrlBuilder;

import com.core.sdk.user.UserInfo;

import org.json.JSONException;

/**
 * xfc按钮的配置
 */

@ApiRequest(builder = ApiUrlBuilder.class, path = "game/xfcbuttonconf")
public class XfcButtonConfParams extends BaseParams {

    public XfcButtonConfParams(String button, UserInfo userInfo) {
        setXfcButtonFields(button, userInfo);
    }

    private void setXfcButtonFields(String button, UserInfo userInfo) {
        try {
            if (userInfo != null) {
                params.put("uid", userInfo.getUid());
                params.put("token", userInfo.getToken());
            }
            // The button id is put even without a user; a null id leaves the key out, as
            // org.json's put removes null values.
            params.put("xfc_button_id", button);

            encodeParams();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
