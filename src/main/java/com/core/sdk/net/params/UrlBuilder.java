/*
 * Builds GET URLs for SDK pages: each builder fills a HashMap with platform, game, version and
 * device values from SdkStore, AppUtils and DeviceUtils, adds user or order fields as asked, and
 * hands the map to appendQuery. buildEncryptedUrl instead joins its map with toQuery, encrypts
 * that string and sends it as one parameter. Parameter order follows HashMap iteration, not the
 * order of the puts.
 */
package com.core.sdk.net.params;

import android.net.Uri;
import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import crypto.CipherUtils;
import com.core.sdk.x.utils.ContextHolder;
import com.core.sdk.SdkStore;
import com.core.sdk.user.UserInfo;
import com.core.sdk.x.utils.HashUtils;
import com.core.sdk.x.utils.AppUtils;
import com.core.sdk.x.utils.base.DeviceUtils;
import nine.cqgm.en.main.NineCqGmEnPayBean;

/**
 * Builds query-string URLs from SDK config, device and user values. appendQuery URL-encodes the
 * values; toQuery joins keys and values as given.
 */
public class UrlBuilder {

    //公共参数加密后作为maiteng参数拼接到url地址
    public static String buildEncryptedUrl(String url, boolean isShowExt) {
        // hMap carries the plain fields to be encrypted; queryParams holds only what goes into the
        // visible query.
        HashMap<String, String> hMap = new HashMap<>();

        HashMap<String, String> queryParams = new HashMap<>();
        hMap.put("pid", SdkStore.getPtId());
        hMap.put("gid", SdkStore.getGameId());
        hMap.put("refer", SdkStore.getSdkReferValue());
        hMap.put("sdkver", SdkStore.getSdkVersion());
        hMap.put("version", AppUtils.getVersionName(ContextHolder.getContext().getPackageName()));
        hMap.put("duid", SdkStore.getDeviceId());
        hMap.put("mac", DeviceUtils.getMacAddress(ContextHolder.getContext()));
        hMap.put("imei", DeviceUtils.getImei(ContextHolder.getContext()));
        hMap.put("drname", SdkStore.getRoleName());
        hMap.put("drlevel", SdkStore.getRoleLevel());
        hMap.put("dsname", SdkStore.getServerName());
        hMap.put("drid", SdkStore.getRoleId());
        hMap.put("dsid", SdkStore.getServerId());
        // When isShowExt is true, SdkStore.getCurrentUser() must be non-null.
        if (isShowExt) {
            hMap.put("uname", SdkStore.getCurrentUser().getUserName());
            hMap.put("uid", SdkStore.getCurrentUser().getUid());
            hMap.put("token", SdkStore.getCurrentUser().getToken());
        }


        try {
            // Parsing the URL both checks its form and supplies the host passed to
            // CipherUtils.encrypt with the IV from SdkStore.
            URL u = new URL(url);

            queryParams.put("source", "1");
            // toQuery joins hMap with no encoding, as pid=1&gid=2 and so on; the encrypted text is
            // URL-encoded later by appendQuery, and source is always the literal 1.
            queryParams.put("maiteng", CipherUtils.encrypt(u.getHost(), SdkStore.getCipherIv(), toQuery(hMap)));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // If the URL was malformed, queryParams is still empty, so the URL comes back unchanged.
        return appendQuery(url, queryParams);
    }

    /**
     * Joins params as k=v pairs, encoding values with Uri.encode but not keys, drops the final '&'
     * and adds the result after '?'. Example: {a: "x y"} gives "a=x%20y&", trimmed to "a=x%20y",
     * so url becomes url + "?a=x%20y". Null or empty params return url unchanged, and '?' is added
     * even if url already has a query.
     */
    public static String appendQuery(String url, HashMap<String, String> params) {
        String query = "";
        if (null != params && !params.isEmpty()) {
            StringBuilder value = new StringBuilder();
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String k = entry.getKey();
                // Uri.encode returns null for a null value, and StringBuilder then writes the text
                // "null".
                String v = entry.getValue();
                value.append(k).append("=").append(Uri.encode(v)).append("&");
            }

            query = value.toString();
            // Uri.encode escapes '&' in values, so the last '&' is the trailing one from the final
            // entry and only it is cut.
            query = query.substring(0, query.lastIndexOf("&"));
        }

        if (!TextUtils.isEmpty(query)) {
            url = url + "?" + query;
        }

        return url;
    }

    /**
     * Same joining as appendQuery but with no URL and no encoding. Null or empty params give "".
     */
    public static String toQuery(HashMap<String, String> params) {
        String query = "";
        if (null != params && !params.isEmpty()) {
            StringBuilder value = new StringBuilder();
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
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
     * userInfo is never read on this path, since buildPayUrl touches it only when isLogin is true,
     * so it may be null.
     */
    public static String buildPayUrlNoLogin(String url, NineCqGmEnPayBean payBean, UserInfo userInfo) {
        return buildPayUrl(url, payBean, userInfo, false);
    }

    /**
     * Gives only the shared config and device fields, with no user fields.
     */
    public static String buildDefaultUrl(String url) {
        return buildUrl(url, false);
    }


    /**
     * The user fields are added only when isLogin is true; SdkStore.getCurrentUser() must then be
     * non-null.
     */
    public static String buildUrl(String url, boolean isLogin) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pid", SdkStore.getPtId());
        params.put("gid", SdkStore.getGameId());
        params.put("refer", SdkStore.getSdkReferValue());
        params.put("sdkver", SdkStore.getSdkVersion());
        params.put("version", AppUtils.getVersionName(ContextHolder.getContext().getPackageName()));
        params.put("duid", SdkStore.getDeviceId());
        params.put("mac", DeviceUtils.getMacAddress(ContextHolder.getContext()));
        params.put("imei", DeviceUtils.getImei(ContextHolder.getContext()));
        if (isLogin) {
            params.put("uname", SdkStore.getCurrentUser().getUserName());
            params.put("uid", SdkStore.getCurrentUser().getUid());
            params.put("token", SdkStore.getCurrentUser().getToken());
        }
        return appendQuery(url, params);
    }

    /**
     * Adds config, device, order and signature fields, plus the user's uid, name and token only
     * when isLogin is true, in which case userInfo must be non-null.
     */
    public static String buildPayUrl(String url, NineCqGmEnPayBean payBean, UserInfo userInfo
            , boolean isLogin) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pid", SdkStore.getPtId());
        params.put("gid", SdkStore.getGameId());
        params.put("refer", SdkStore.getSdkReferValue());
        params.put("duid", SdkStore.getDeviceId());
        params.put("version", AppUtils.getVersionName(ContextHolder.getContext().getPackageName()));
        params.put("sdkver", SdkStore.getSdkVersion());
        // time is in milliseconds, unlike the whole seconds used in the order/search hash.
        String time = String.valueOf(System.currentTimeMillis());
        params.put("time", time);
        // sign is the lowercase hash of pid, gid, time, duid and goods id joined with no
        // separator: pid "1", gid "2", time "1000", duid "d" and goods "g" hash the string
        // "121000dg".
        params.put("sign", HashUtils.hash(SdkStore.getPtId() + SdkStore.getGameId() + time + SdkStore
                .getDeviceId() + payBean.getPayGoodsId()).toLowerCase());
        params.put("doid", payBean.getPayOrderId());
        params.put("dpt", payBean.getPayOrderName());
        params.put("dsid", payBean.getPayServerId());
        params.put("dsname", payBean.getPayServerName());
        params.put("dext", payBean.getPayExt());
        params.put("drid", payBean.getPayRoleId());
        params.put("drname", payBean.getPayRoleName());
        params.put("drlevel", String.valueOf(payBean.getPayRoleLevel()));
        params.put("dmoney", String.valueOf(payBean.getPayMoney()));
        params.put("moid", payBean.getPayMoid());
        params.put("os", "1");
        params.put("mac", DeviceUtils.getMacAddress(ContextHolder.getContext()));
        params.put("imei", DeviceUtils.getImei(ContextHolder.getContext()));
        if (isLogin) {
            params.put("uid", userInfo.getUid());
            params.put("uname", userInfo.getUserName());
            params.put("token", userInfo.getToken());
        }

        return appendQuery(url, params);
    }

}
