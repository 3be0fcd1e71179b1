/*
 * Resolves names to resource ids in the given context's own package, with one wrapper per resource
 * type over a single private lookup.
 */
package com.core.sdk.x.utils.base;

import android.content.Context;

/**
 * Looks resources up by name in the context's package; 0 when there is none.
 */
public class ResourceUtils {

    public static int getId(String name, Context context) {
        return getIdentifier(name, "id", context);
    }

    public static int getLayoutId(String name, Context context) {
        return getIdentifier(name, "layout", context);
    }

    public static int getStringId(String name, Context context) {
        return getIdentifier(name, "string", context);
    }

    public static int getDrawableId(String name, Context context) {
        return getIdentifier(name, "drawable", context);
    }

    private static int getIdentifier(String name, String type, Context context) {
        // Searches by type and name in the context's package: getId("id_9", ctx) asks for id/id_9
        // there.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
