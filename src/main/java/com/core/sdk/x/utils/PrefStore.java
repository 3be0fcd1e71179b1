/*
 * Wraps one SharedPreferences file per name with typed put and get calls. getInstance always makes
 * a new object, and each object opens its file lazily on its first read or write.
 * ContextHolder.init therefore must come before the first access, not before construction. Writes
 * use apply(), which returns before the data reaches disk.
 */
package com.core.sdk.x.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file. The file is opened on first use through ContextHolder, so an
 * instance may be created before the context is set.
 */
public class PrefStore {
    private static final String defaultName = "sdk_prefs";

    private final String name;
    private SharedPreferences prefs;

    private PrefStore(String name) {
        this.name = name;
    }

    public static PrefStore getInstance() {
        return getInstance(defaultName);
    }

    public static PrefStore getInstance(String name) {
        return new PrefStore(name);
    }

    private SharedPreferences prefs() {
        // Cached per instance; a new instance repeats the lookup.
        if (prefs == null) {
            prefs = ContextHolder.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public int getInt(String key) {
        // A missing key reads as 0, and there is no form that takes a default.
        return prefs().getInt(key, 0);
    }
}
