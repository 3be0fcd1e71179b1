/*
 * Customer-center request that adds uid and token to the common fields and then encrypts them. On
 * a JSONException the stack trace is printed and encodeParams is skipped.
 */
package com.core.sdk.net.params;

import api.url.ApiUrlBuilder;
import app.http.ApiRequest;

import org.json.JSONException;

/**
 * 游戏内古客服接口参数
 */
@ApiRequest(builder = ApiUrlBuilder.class, path = "game/customercenter")
public class CustomerCenterParams extends BaseParams {
    public CustomerCenterParams(String uid, String token) {
        fillCustomerCenter(uid, token);
    }

    private void fillCustomerCenter(String uid, String token) {
        try {
            params.put("uid", uid);
            params.put("token", token);
            encodeParams();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
