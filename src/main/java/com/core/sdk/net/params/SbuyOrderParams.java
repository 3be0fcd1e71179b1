/*
 * Builds the order/sbuy request body from the pay bean's order, server, role, amount and goods
 * fields, the Adjust advertising id, the pay way and the user's token, uid and name, then calls
 * encodeParams.
 */
package com.core.sdk.net.params;

import app.http.ApiRequest;
import api.url.ApiUrlBuilder;

import com.core.sdk.SdkStore;
import com.core.sdk.user.UserInfo;
import nine.cqgm.en.main.NineCqGmEnPayBean;

import org.json.JSONException;

@ApiRequest(builder = ApiUrlBuilder.class, path = "order/sbuy")
public class SbuyOrderParams extends BaseParams {

    public SbuyOrderParams(NineCqGmEnPayBean payBean, UserInfo userInfo, String pway) {
        setSbuyFields(payBean, userInfo, pway);
    }

    /**
     * payBean and userInfo are dereferenced unchecked while only JSONException is caught, so
     * either being null throws NullPointerException out of the constructor.
     */
    private void setSbuyFields(NineCqGmEnPayBean payBean, UserInfo userInfo, String pway) {
        try {
            params.put("doid", payBean.getPayOrderId());
            params.put("dsid", payBean.getPayServerId());
            params.put("dsname", payBean.getPayServerName());
            params.put("dext", payBean.getPayExt());
            params.put("drid", payBean.getPayRoleId());
            params.put("adj_adid", SdkStore.getAdjustAdvertisingId());
            params.put("drlevel", payBean.getPayRoleLevel());
            // Unlike the mbuy body, the amount here comes from getPayMMoney, and there is no role
            // name or separate money field.
            params.put("dmoney", String.valueOf(payBean.getPayMMoney()));
            params.put("moid", payBean.getPayMoid());
            params.put("pway", pway);
            params.put("token", userInfo.getToken());
            params.put("uid", userInfo.getUid());
            params.put("uname", userInfo.getUserName());
            params.put("payid",payBean.getPayGoodsId());

            encodeParams();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
