/*
 * Static helpers for the update flow. One opens the update dialog with the standard animation,
 * config and dimming; the others work out the download file name, start the package installer and
 * format byte counts.
 */
package com.core.sdk.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.core.content.FileProvider;

import animation.slide.SlideUpAnimation;
import config.DialogConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UpdateDialogs {

    public static void showUpdateDialog(Context context, boolean forced, String url, String content, final UpdateDialog.UpdateDismissListener updateListener) {
        new UpdateDialog(context, forced, url, content, updateListener).setAnimation(new SlideUpAnimation()).setConfig(new DialogConfig()).setDimEnabled(true).show();
    }

    static String fileNameFrom(String url) {
        String result = null;
        // The text after the last slash decides the name. A non-empty segment goes to
        // URLUtil.guessFileName, while a URL ending in a slash gets a timestamped name ending in
        // _tn_update.apk. If guessFileName throws, null is returned.
        if (!TextUtils.isEmpty(url.substring(url.lastIndexOf("/") + 1))) {
            try {
                result = URLUtil.guessFileName(url, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            result = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date()) + "_tn_update.apk";
        }
        return result;
    }

    static void installApk(Context context, File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // FileProvider builds a content URI under the authority packageName + ".fileProvider",
            // which must match a provider declared by the app. Any failure, including a file
            // outside its configured paths, is only logged.
            intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file), "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Divides by the largest power of 1024 that fits and truncates, so 1536 gives 1KB and 5000000
     * gives 4MB.
     */
    static String formatSize(long size) {
        if (size >= 1073741824) {
            return ((int) (size / 1073741824)) + "GB";
        }
        if (size >= 1048576) {
            return ((int) (size / 1048576)) + "MB";
        }
        if (size >= 1024) {
            return ((int) (size / 1024)) + "KB";
        }
        return ((int) size) + "B";
    }
}
