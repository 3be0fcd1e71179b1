/*
 * Base for API request bodies. The constructor fills a JSONObject with common device, game and SDK
 * fields, and subclasses add their own fields. encodeParams then encrypts the JSON into
 * encodedBody with the key and IV from SdkStore and drops the object. Subclass constructors run
 * after this one, so the common fields are present before theirs.
 */
package com.core.sdk.net.params;

import android.text.TextUtils;

import com.core.sdk.SdkStore;
import com.core.sdk.x.http.DownloadRequest;
import com.core.sdk.x.utils.AppUtils;
import com.core.sdk.x.utils.ContextHolder;
import com.core.sdk.x.utils.base.AssetUtils;
import com.core.sdk.x.utils.base.DeviceUtils;
import crypto.CipherUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseParams extends DownloadRequest {
    JSONObject params = null;

    BaseParams() {
        fillCommonParams();
    }

    /**
     * 填充通用参数
     */
    private void fillCommonParams() {
        params = new JSONObject();
        // One try covers all the puts, so a JSONException stops filling at that key and the
        // request keeps only the fields added before it.
        try {
            //添加公共参数
            params.put("pid", SdkStore.getPtId());
            params.put("gid", SdkStore.getGameId());
            params.put("package_channel", SdkStore.getChannelId());
            params.put("refer", SdkStore.getSdkReferValue());
            params.put("version", AppUtils.getVersionName(ContextHolder.getContext().getPackageName())); // 当前游戏版本
            params.put("sdkver", "1.3.9"); // 当前sdk版本
            // The time is in seconds, not milliseconds: for example, 12345678 ms gives "12345".
            params.put("time", String.valueOf(System.currentTimeMillis() / 1000)); // 当前 unix 时间戳
            params.put("duid", SdkStore.getDeviceId()); // 设备唯一id
            params.put("mac", DeviceUtils.getMacAddress(ContextHolder.getContext())); // 设备mac地址
            params.put("imei", DeviceUtils.getImei(ContextHolder.getContext())); // Android
            params.put("idfa", ""); //iOS 此字段为空
            params.put("language", AssetUtils.getLanguage()); // 语言
            params.put("idfv", ""); //Android留空
            params.put("adid", SdkStore.getAdvertisingId()); //广告ID
            // An empty string is sent instead of null when no gsy is stored.
            params.put("gsy", !TextUtils.isEmpty(SdkStore.getGsy()) ? SdkStore.getGsy() : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 加密并释放params
     */
    void encodeParams() {
        // 对加密后的params改写为encodedBody
        encodedBody = CipherUtils.encrypt(SdkStore.getCipherKey(), SdkStore.getCipherIv(), toJsonString());
        // This must be the last step: afterwards toJsonString returns an empty string and any
        // params.put throws NullPointerException.
        params = null;
    }

    /**
     * 将JSONObject格式化超字符串
     *
     * @return jsonString
     */
    String toJsonString() {
        return params == null ? "" : params.toString();
    }
}
