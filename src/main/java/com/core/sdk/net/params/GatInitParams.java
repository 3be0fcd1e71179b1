/*
 * Builds the gatinit/pre request body by wrapping the caller's map as a JSON object under "ext"
 * and calling encodeParams, and overrides toJsonString to serialize params without any "duid" key.
 */
package com.core.sdk.net.params;

import app.http.ApiRequest;
import api.url.ApiUrlBuilder;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏的初始化信息
 */
@ApiRequest(builder = ApiUrlBuilder.class, path = "gatinit/pre")
public class GatInitParams extends BaseParams {

    public GatInitParams(Map<String, Object> extArgs) {
        setExtFields(extArgs);
    }

    @Override
    String toJsonString() {
        // Removing duid changes params itself, so the key stays gone after the first call; with no
        // params an empty string comes back instead of JSON.
        if (params == null) {
            return "";
        }
        if (params.has("duid")) {
            params.remove("duid");
        }
        return params.toString();
    }

    private void setExtFields(Map<String, Object> args) {
        try {
            JSONObject obj = new JSONObject(args);
            params.put("ext", obj);
            encodeParams();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
