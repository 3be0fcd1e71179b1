/*
 * Keeps Context-taking signatures for callers while returning constants; the context argument is
 * never used.
 */
package com.core.sdk.x.utils.base;

import android.content.Context;

/**
 * Device identifiers sent with requests. None is read from the device: both answer "".
 */
public class DeviceUtils {
    public static String getMacAddress(Context context) {
        return "";
    }

    public static String getImei(Context context) {
        return "";
    }
}
