package com.core.sdk.net.params;

import app.http.ApiRequest;
import api.url.ApiUrlBuilder;

import com.core.sdk.SdkApp;
import com.core.sdk.SdkConfig;
import com.core.sdk.x.utils.AppUtils;
import com.core.sdk.x.utils.HashUtils;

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
     * SdkConfig.getUser() must be non-null. Token, uid, uname and uuid are put before
     * encodeParams().
     */
    private void setTokenFields() {
        try {
            params.put("token", SdkConfig.getUser().getToken());
            params.put("uid", SdkConfig.getUser().getUid());
            params.put("uname", SdkConfig.getUser().getUserName());
            params.put("uuid",SdkConfig.getUuid());
            encodeParams();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Concatenates pid, gid, refer, app version, "1.3.9", a seconds timestamp, the sign key, then
     * args, with no separators. It returns the lowercased hash.
     */
    private String computeSign(String... args) {
        StringBuilder builder = new StringBuilder();
        builder.append(SdkConfig.getPid());
        builder.append(SdkConfig.getGid());
        builder.append(SdkConfig.getRefer());
        builder.append(AppUtils.getVersionName(SdkApp.getContext().getPackageName()));
        builder.append("1.3.9");
        // Seconds, not millis: 1700000000123 ms gives 1700000000.
        long ts = System.currentTimeMillis() / 1000;
        builder.append(ts);
        builder.append(SdkConfig.getSignKey());
        for (String arg : args) {
            builder.append(arg);
        }
        return HashUtils.hash(builder.toString()).toLowerCase();
    }
}
