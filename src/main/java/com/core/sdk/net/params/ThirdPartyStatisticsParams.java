/*
 * Statistics request that turns a submit type into an event name and attaches the current user's
 * name and id before encrypting.
 */
package com.core.sdk.net.params;

import api.url.ApiUrlBuilder;
import app.http.ApiRequest;
import com.core.sdk.CoreQuantity;
import com.core.sdk.SdkStore;

import org.json.JSONException;

@ApiRequest(builder = ApiUrlBuilder.class, path = "game/thridstatistics")
public class ThirdPartyStatisticsParams extends BaseParams {
    public ThirdPartyStatisticsParams(String submitType) {
        fillStatistics(submitType);
    }

    private void fillStatistics(String submitType) {
        String event = "";
        try {
            // submitType must not be null. Types that match none of these leave event as "", which
            // is still sent.
            if (submitType.equals(CoreQuantity.SUBMIT_TYPE_ACTIVE)) {
                event = "active";
            } else if (submitType.equals(CoreQuantity.SUBMIT_TYPE_LOGIN)) {
                event = "login";
            } else if (submitType.equals(CoreQuantity.SUBMIT_TYPE_REG)) {
                event = "reg";
            } else if (submitType.equals(CoreQuantity.SUBMIT_TYPE_PAY)) {
                event = "pay";
            }

            // Login, reg and pay require SdkStore.getCurrentUser() to be non-null. Active or
            // unknown types fall back to an empty uname and uid when no user is stored; for
            // example, SUBMIT_TYPE_ACTIVE with no user sends uname "", uid "" and event "active".
            if (!"".equals(event) && !submitType.equals(CoreQuantity.SUBMIT_TYPE_ACTIVE)) {
                params.put("uname", SdkStore.getCurrentUser().getUserName());
                params.put("uid", SdkStore.getCurrentUser().getUid());
            } else {
                if (SdkStore.getCurrentUser() == null) {
                    params.put("uname", "");
                    params.put("uid", "");
                } else {
                    params.put("uname", SdkStore.getCurrentUser().getUserName());
                    params.put("uid", SdkStore.getCurrentUser().getUid());
                }
            }

            params.put("event", event);
            params.put("ext", "");
            encodeParams();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
