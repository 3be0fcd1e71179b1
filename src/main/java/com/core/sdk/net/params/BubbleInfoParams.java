/*
 * Request for the game/bubbleinfo path that sends only the common fields, encrypted right after
 * construction.
 */
package com.core.sdk.net.params;

import api.url.ApiUrlBuilder;
import app.http.ApiRequest;

@ApiRequest(builder = ApiUrlBuilder.class, path = "game/bubbleinfo")
public class BubbleInfoParams extends BaseParams {
    public BubbleInfoParams() {
        fillBubbleInfo();
    }

    private void fillBubbleInfo() {
        encodeParams();
    }
}
