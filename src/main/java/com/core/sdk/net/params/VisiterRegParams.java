/*
 * Builds the yk/visiterreg request, adding no fields of its own before calling encodeParams.
 */
package com.core.sdk.net.params;

import app.http.ApiRequest;
import api.url.ApiUrlBuilder;

@ApiRequest(builder = ApiUrlBuilder.class, path = "yk/visiterreg")
public class VisiterRegParams extends BaseParams {

    public VisiterRegParams() {
        encodeParams();
    }
}
