/*
 * Builds the order/search request body from the current SdkStore user's token, uid and name plus
 * SdkStore's order id, then calls encodeParams. A private helper joins SDK config values, a
 * timestamp and a key and returns their lowercase hash.
 */
package com.core.sdk.net.params;

import app.http.ApiRequest;
import api.url.ApiUrlBuilder;

import com.core.sdk.x.utils.ContextHolder;
import com.core.sdk.SdkStore;
import com.core.sdk.x.utils.AppUtils;
import com.core.sdk.x.utils.HashUtils;
import nine.cqgm.en.NineCqGmEnQuantity;

import org.json.JSONException;

/**
 * 查询充值接口实体类
 */
@ApiRequest(builder = ApiUrlBuilder.class, path = "order/search")
public class OrderSearchParams extends BaseParams {
    public OrderSearchParams() {
        setTokenFields();
    }

    /**
     * SdkStore.getCurrentUser() must be non-null. Token, uid, uname and uuid are put before
     * encodeParams().
     */
    private void setTokenFields() {
        try {
            params.put("token", SdkStore.getCurrentUser().getToken());
            params.put("uid", SdkStore.getCurrentUser().getUid());
            params.put("uname", SdkStore.getCurrentUser().getUserName());
            params.put("uuid",SdkStore.getOrderId());
            encodeParams();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The hash input is, in order, pid, gid, refer, app version name, a fixed literal, the time in
     * whole seconds, NineCqGmEnQuantity.KEY and then each argument; the timestamp itself is not
     * returned with the result.
     */
    private String computeSign(String... args) {
        StringBuilder builder = new StringBuilder();
        builder.append(SdkStore.getPtId());
        builder.append(SdkStore.getGameId());
        builder.append(SdkStore.getSdkReferValue());
        builder.append(AppUtils.getVersionName(ContextHolder.getContext().getPackageName()));
        builder.append("1.3.9");
        // Integer division drops the milliseconds: 12345678 ms becomes 12345.
        long ts = System.currentTimeMillis() / 1000;
        builder.append(ts);
        builder.append(NineCqGmEnQuantity.KEY);
        for (String arg : args) {
            builder.append(arg);
        }
        return HashUtils.hash(builder.toString()).toLowerCase();
    }
}
