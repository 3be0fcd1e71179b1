/*
 * Builds the order/mbuy request body by copying order, server, role and amount fields from the pay
 * bean, the Adjust advertising id from SdkStore, and the user's uid and name, then calling
 * encodeParams.
 */
package com.core.sdk.net.params;

import app.http.ApiRequest;
import api.url.ApiUrlBuilder;

import com.core.sdk.SdkStore;
import com.core.sdk.user.UserInfo;
import nine.cqgm.en.main.NineCqGmEnPayBean;

import org.json.JSONException;

@ApiRequest(builder = ApiUrlBuilder.class, path = "order/mbuy")
public class MbuyOrderParams extends BaseParams {

    public MbuyOrderParams(NineCqGmEnPayBean payBean, UserInfo userInfo) {
        setOrderFields(payBean,userInfo);
    }
    /**
     * payBean and userInfo must be non-null: they are dereferenced without checks and only
     * JSONException is caught, so a null ends the constructor with a NullPointerException.
     */
    private void setOrderFields(NineCqGmEnPayBean payBean, UserInfo userInfo) {
        try {
            params.put("doid", payBean.getPayOrderId());
            params.put("dsid", payBean.getPayServerId());
            params.put("dsname", payBean.getPayServerName());
            params.put("dext", payBean.getPayExt());
            params.put("drid", payBean.getPayRoleId());
            params.put("drname", payBean.getPayRoleName());
            params.put("drlevel", payBean.getPayRoleLevel());
            // The same getPayMoney amount is sent twice, as dmoney and as money, both as strings
            // via String.valueOf.
            params.put("dmoney", String.valueOf(payBean.getPayMoney()));
            params.put("money", String.valueOf(payBean.getPayMoney()));
            params.put("adj_adid", SdkStore.getAdjustAdvertisingId());
            params.put("payid", payBean.getPayGoodsId());
            params.put("uid", userInfo.getUid());
            params.put("uname", userInfo.getUserName());

            encodeParams();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
