/*
 * Captures a view's drawing cache as a bitmap and saves it as a JPEG under the DCIM directory,
 * named by the current time in milliseconds. If compressing to the file fails, the bitmap is
 * inserted into MediaStore instead. The file is then handed to the media scanner, with a directory
 * broadcast when the scan yields no URI. Each public save returns whether an image was written.
 */
package com.core.sdk.user;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ScreenshotSaver {
    /**
     * Returns an empty string when external storage is not mounted or DCIM cannot be created; an
     * existing lowercase dcim folder is preferred, otherwise DCIM is created if absent.
     */
    private static String getDcimDirectory(Context context) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "";
        }

        String lowerPath = Environment.getExternalStorageDirectory().getPath() + "/dcim/";
        if (new File(lowerPath).exists()) {
            return lowerPath;
        }

        String upperPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/";
        File upper = new File(upperPath);
        if (!upper.exists() && !upper.mkdirs()) {
            return "";
        }

        return upperPath;
    }

    public static boolean saveScreenshot(Activity context) {
        View view = context.getWindow().getDecorView();
        // The drawing cache has to be enabled for getDrawingCache to build a bitmap; after saving
        // it is disabled and destroyed to free that bitmap.
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = view.getDrawingCache();
        // A null cache returns false without attempting a save.
        if (bitmap == null) {
            return false;
        }

        boolean success = saveBitmap(bitmap, context);

        view.setDrawingCacheEnabled(false);
        view.destroyDrawingCache();
        return success;
    }

    public static boolean saveView(View view, Activity context) {
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = view.getDrawingCache();
        // A null bitmap is not checked here; compress then throws inside saveBitmap, which catches
        // it and returns false.
        boolean success = saveBitmap(bitmap, context);
        view.setDrawingCacheEnabled(false);
        view.destroyDrawingCache();
        return success;
    }

    private static boolean saveBitmap(Bitmap bitmap, final Activity context) {
        File directory = new File(getDcimDirectory(context));
        if (!directory.exists()) {
            directory.mkdir();
        }

        // Names come from the clock in milliseconds, so two saves within the same millisecond
        // write the same file.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(directory, fileName);
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            // Written at quality 100; the MediaStore fallback in insertImage uses 90.
            boolean flag = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            if (!flag) {
                flag = insertImage(context, bitmap);
            }
            // The scan runs even when the MediaStore fallback was used.
            scanFile(context, file);
            return flag;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static void scanFile(final Context context, File file) {
        if (file == null || !file.exists()) {
            return;
        }

        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String s, Uri uri) {
                // fall back to a broadcast scan of the whole directory
                if (uri == null) {
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + getDcimDirectory(context))));
                }
            }
        });
    }

    /**
     * Inserts an empty MediaStore row and writes the JPEG into it at quality 90; a
     * FileNotFoundException while opening the stream returns false, and the stream is flushed and
     * closed in finally.
     */
    public static boolean insertImage(Context context, Bitmap bitmap) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        OutputStream outputStream = null;
        try {
            outputStream = contentResolver.openOutputStream(uri, "rw");
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
