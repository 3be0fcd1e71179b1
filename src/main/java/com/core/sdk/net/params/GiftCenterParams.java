/*
 * Builds the game/giftcenter request body from the caller's uid and token, then calls
 * encodeParams; a null argument leaves its key out, because org.json's put removes a key given a
 * null value.
 */
package com.core.sdk.net.params;

import app.http.ApiRequest;
import api.url.ApiUrlBuilder;

import org.json.JSONException;

/**
 * 礼包中心接口请求
 */
@ApiRequest(builder = ApiUrlBuilder.class, path = "game/giftcenter")
public class GiftCenterParams extends BaseParams {

    public GiftCenterParams(String uid, String token) {
        setUidToken(uid, token);
    }

    private void setUidToken(String uid, String token) {
        try {
            params.put("uid", uid);
            params.put("token", token);
            encodeParams();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
