/*
 * Builds the binit/index request body holding only btype, then calls encodeParams; if the put
 * throws JSONException, encodeParams is skipped and the trace is printed.
 */
package com.core.sdk.net.params;

import app.http.ApiRequest;
import api.url.ApiUrlBuilder;

import org.json.JSONException;

@ApiRequest(builder = ApiUrlBuilder.class, path = "binit/index")
public class BinitParams extends BaseParams {

    public BinitParams(String btype) {
        setBtype(btype);
    }

    private void setBtype(String btype) {
        try {
            params.put("btype", btype);
            encodeParams();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
