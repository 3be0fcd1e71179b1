/*
 * Static helpers. Two read files from a Context's assets and turn read failures into null, so
 * callers must check for null. The network and language helpers use ContextHolder's context or the
 * default Locale.
 */
package com.core.sdk.x.utils.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.core.sdk.x.utils.ContextHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

/**
 * Asset reads and a few device facts.
 */
public class AssetUtils {

    /**
     * @return the properties in the asset file, or null when it cannot be read
     */
    public static Properties loadProperties(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            Properties properties = new Properties();
            properties.load(in);
            return properties;
        } catch (IOException e) {
            // A missing file and a read error both land here; an empty file instead gives a
            // Properties with no keys.
            return null;
        }
    }

    /**
     * @return the decoded asset image, or null when it cannot be read
     */
    public static Bitmap loadAsset(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            // decodeStream itself returns null for data that is not an image, so null also covers
            // that case.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    // "WIFI" on a Wi-Fi network, "MOBILE" on any other, "" with none
    public static String getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) ContextHolder.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // The network must be connected, so one that is still connecting also gives "".
        if (info == null || !info.isConnected()) {
            return "";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    public static String getLanguage() {
        // The ISO language code of the default locale, such as "en", without the country.
        return Locale.getDefault().getLanguage();
    }
}
