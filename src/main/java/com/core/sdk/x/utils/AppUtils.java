/*
 * Two app-level helpers: the installed version name of a package, read through ContextHolder's
 * context, and the prefix for red-dot PrefStore keys.
 */
package com.core.sdk.x.utils;

import android.content.pm.PackageManager;

public class AppUtils {
    private static final String redPointPrefix = "red_point_";

    /**
     * @return the versionName of the installed package, or "" when it is not found
     */
    public static String getVersionName(String packageName) {
        try {
            // Needs ContextHolder.init first; the flag 0 asks for no extra package data.
            return ContextHolder.getContext().getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    // Prefix of the PrefStore keys that remember a seen float-menu red dot
    public static String getRedPointPrefix() {
        return redPointPrefix;
    }
}
