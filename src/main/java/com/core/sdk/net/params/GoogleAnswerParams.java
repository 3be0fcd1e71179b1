/*
 * Builds the answer/index/google request body from the verify, uuid and signature strings, then
 * calls encodeParams. The puts and encodeParams share one try block, so a JSONException from any
 * put skips encodeParams and only prints the trace.
 */
package com.core.sdk.net.params;

import app.http.ApiRequest;
import api.url.ApiUrlBuilder;

import org.json.JSONException;

/**
 * Google问答 实体类
 */
@ApiRequest(builder = ApiUrlBuilder.class,path = "answer/index/google")
public class GoogleAnswerParams extends BaseParams {

    public GoogleAnswerParams(String verify, String uuid, String signature) {
        setVerifyFields(verify, uuid, signature);
    }

    private void setVerifyFields(String verify, String uuid, String signature) {
        try {
            params.put("verify", verify);
            params.put("uuid", uuid);
            params.put("signature", signature);
            encodeParams();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
