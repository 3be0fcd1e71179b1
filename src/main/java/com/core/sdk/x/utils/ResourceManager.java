/*
 * Singleton that maps resource keys to resource names. Every mapping is the identity and init
 * keeps nothing, so a key can go straight to the ResourceUtils lookups as a name.
 */
package com.core.sdk.x.utils;

import android.content.Context;

/**
 * Gives the resource name for a key. The resources are named by their keys, so each name is the
 * key itself.
 */
public class ResourceManager {

    private static final ResourceManager INSTANCE = new ResourceManager();

    public static ResourceManager getInstance() {
        return INSTANCE;
    }

    /**
     * A no-op, so the order in which it is called does not matter.
     */
    public void init(Context context) {
    }

    public String getLayoutName(String key) {
        return key;
    }

    public String getIdName(String key) {
        return key;
    }

    public String getStringName(String key) {
        return key;
    }

    public String getDrawableName(String key) {
        return key;
    }
}
