package com.core.sdk.net.params;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import cipher.ParamCipher;
import com.core.sdk.SdkApp;
import com.core.sdk.SdkConfig;
import com.core.sdk.user.UserInfo;
import com.core.sdk.x.common.util.SignUtil;
import com.core.sdk.x.utils.AppUtils;
import com.core.sdk.x.utils.base.DeviceUtils;
import nine.cqgm.en.main.NineCqGmEnPayBean;

/**
 * Builds query-string URLs from SDK config, device and user values. Keys and values are joined as
 * given, without URL encoding.
 */
public class UrlBuilder {

    //公共参数加密后作为maiteng参数拼接到url地址
    public static String buildEncryptedUrl(String url, boolean isShowExt) {
        HashMap<String, String> hMap = new HashMap<>();

        HashMap<String, String> h = new HashMap<>();
        hMap.put("pid", SdkConfig.getPid());
        hMap.put("gid", SdkConfig.getGid());
        hMap.put("refer", SdkConfig.getRefer());
        hMap.put("sdkver", SdkConfig.getSdkVersion());
        hMap.put("version", AppUtils.getVersionName(SdkApp.getContext().getPackageName()));
        hMap.put("duid", SdkConfig.getDuid());
        hMap.put("mac", DeviceUtils.getMac(SdkApp.getContext()));
        hMap.put("imei", DeviceUtils.getImei(SdkApp.getContext()));
        hMap.put("drname", SdkConfig.getRoleName());
        hMap.put("drlevel", SdkConfig.getRoleLevel());
        hMap.put("dsname", SdkConfig.getServerName());
        hMap.put("drid", SdkConfig.getRoleId());
        hMap.put("dsid", SdkConfig.getServerId());
        // When isShowExt is true, SdkConfig.getUser() must be non-null.
        if (isShowExt) {
            hMap.put("uname", SdkConfig.getUser().getUserName());
            hMap.put("uid", SdkConfig.getUser().getUid());
            hMap.put("token", SdkConfig.getUser().getToken());
        }


        try {
            // The URL is parsed only to get its host, which goes into the cipher.
            URL u = new URL(url);

            h.put("source", "1");
            h.put("maiteng", ParamCipher.encrypt(u.getHost(), SdkConfig.getCipherKey(), toQuery(hMap)));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // If the URL was malformed, h is still empty, so the URL comes back unchanged.
        return appendQuery(url, h);
    }

    public static String appendQuery(String url, HashMap<String, String> params) {
        String query = "";
        if (null != params && !params.isEmpty()) {
            StringBuilder value = new StringBuilder();
            Iterator iterator = params.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry) iterator.next();
                String k = entry.getKey();
                String v = entry.getValue();
                value.append(k).append("=").append(v).append("&");
            }

            query = value.toString();
            // Drops the trailing "&". The map is non-empty here, so at least one was appended.
            query = query.substring(0, query.lastIndexOf("&"));
        }

        if (!TextUtils.isEmpty(query)) {
            url = url + "?" + query;
        }

        return url;
    }

    /**
     * Same joining as appendQuery but with no URL. Null or empty params give "".
     */
    public static String toQuery(HashMap<String, String> params) {
        String query = "";
        if (null != params && !params.isEmpty()) {
            StringBuilder value = new StringBuilder();
            Iterator iterator = params.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry) iterator.next();
                String k = entry.getKey();
                String v = entry.getValue();
                value.append(k).append("=").append(v).append("&");
            }

            query = value.toString();
            query = query.substring(0, query.lastIndexOf("&"));
        }

        return query;
    }

    /**
     * isLogin is false, so userInfo is never read and may be null.
     */
    public static String buildPayUrlNoLogin(String url, NineCqGmEnPayBean payBean, UserInfo userInfo) {
        return buildPayUrl(url, payBean, userInfo, false);
    }

    public static String buildDefaultUrl(String url) {
        return buildUrl(url, false);
    }


    /**
     * The user fields are added only when isLogin is true; SdkConfig.getUser() must then be
     * non-null.
     */
    public static String buildUrl(String url, boolean isLogin) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pid", SdkConfig.getPid());
        params.put("gid", SdkConfig.getGid());
        params.put("refer", SdkConfig.getRefer());
        params.put("sdkver", SdkConfig.getSdkVersion());
        params.put("version", AppUtils.getVersionName(SdkApp.getContext().getPackageName()));
        params.put("duid", SdkConfig.getDuid());
        params.put("mac", DeviceUtils.getMac(SdkApp.getContext()));
        params.put("imei", DeviceUtils.getImei(SdkApp.getContext()));
        if (isLogin) {
            params.put("uname", SdkConfig.getUser().getUserName());
            params.put("uid", SdkConfig.getUser().getUid());
            params.put("token", SdkConfig.getUser().getToken());
        }
        return appendQuery(url, params);
    }

    /**
     * payBean must be non-null. userInfo must be non-null only when isLogin is true.
     */
    public static String buildPayUrl(String url, NineCqGmEnPayBean payBean, UserInfo userInfo
            , boolean isLogin) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pid", SdkConfig.getPid());
        params.put("gid", SdkConfig.getGid());
        params.put("refer", SdkConfig.getRefer());
        params.put("duid", SdkConfig.getDuid());
        params.put("version", AppUtils.getVersionName(SdkApp.getContext().getPackageName()));
        params.put("sdkver", SdkConfig.getSdkVersion());
        params.put("time", String.valueOf(System.currentTimeMillis()));
        // sign is the lowercased hash of pid+gid+millis+duid+goods id, joined with no separators.
        params.put("sign", SignUtil.sign(SdkConfig.getPid() + SdkConfig.getGid() + System.currentTimeMillis() + SdkConfig
                .getDuid() + payBean.getPayGoodsId()).toLowerCase());
        params.put("doid", payBean.getPayOrderId());
        params.put("dpt", payBean.getPayOrderName());
        params.put("dsid", payBean.getPayServerId());
        params.put("dsname", payBean.getPayServerName());
        params.put("dext", payBean.getPayExt());
        params.put("drid", payBean.getPayRoleId());
        params.put("drname", payBean.getPayRoleName());
        // Numeric level and money are sent as their String.valueOf text.
        params.put("drlevel", String.valueOf(payBean.getPayRoleLevel()));
        params.put("dmoney", String.valueOf(payBean.getPayMoney()));
        params.put("moid", payBean.getPayMoid());
        params.put("os", "1");
        params.put("mac", DeviceUtils.getMac(SdkApp.getContext()));
        params.put("imei", DeviceUtils.getImei(SdkApp.getContext()));
        if (isLogin) {
            params.put("uid", userInfo.getUid());
            params.put("uname", userInfo.getUserName());
            params.put("token", userInfo.getToken());
        }

        return appendQuery(url, params);
    }

}
