/*
 * Builds the external storage root path with a trailing separator, so callers can append a file
 * name directly.
 */
package com.core.sdk.x.utils;

import android.os.Environment;

import java.io.File;

/**
 * Storage paths. getRootPath needs no context, so it works before ContextHolder is set.
 */
public class StorageUtils {
    // External storage root, ending with a separator
    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }
}
