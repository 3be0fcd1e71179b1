/*
 * Request for the game event endpoint. The constructor copies each key and value of the submit
 * data's toHash map into params and then encodes them, so the request is complete as soon as the
 * object exists.
 */
package com.core.sdk.net.params;

import api.url.ApiUrlBuilder;
import app.http.ApiRequest;

import java.util.Map;

import nine.cqgm.en.main.NineCqGmEnSubmitData;

import org.json.JSONException;

/**
 * 游戏角色数据上报
 */
@ApiRequest(builder = ApiUrlBuilder.class, path = "game/event")
public class SubmitParams extends BaseParams {
    public SubmitParams(NineCqGmEnSubmitData info) {
        fillSubmitData(info);
    }

    private void fillSubmitData(NineCqGmEnSubmitData info) {
        try {
            // Each submit field goes in under its own key, after the common parameters.
            for (Map.Entry<String, String> entry : info.toHash().entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
            // This must come last, since encodeParams clears params and any later put would fail.
            encodeParams();
        } catch (JSONException e) {
            // If a put fails, encodedBody stays null.
            e.printStackTrace();
        }
    }
}
