/*
 * Request for the game init endpoint, holding only the common parameters, encoded when it is
 * constructed.
 */
package com.core.sdk.net.params;

import api.url.ApiUrlBuilder;
import app.http.ApiRequest;

/**
 * 游戏的初始化请求
 */
@ApiRequest(builder = ApiUrlBuilder.class, path = "gatinit/index")
public class InitParams extends BaseParams {
    public InitParams() {
        // No fields are added, so only the common parameters are encrypted.
        encodeParams();
    }
}
