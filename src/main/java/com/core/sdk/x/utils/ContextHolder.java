/*
 * Keeps a static application Context for helpers that take no Context argument.
 */
package com.core.sdk.x.utils;

import android.content.Context;

/**
 * The process-wide application context, set once at Application start.
 */
public class ContextHolder {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        // Null until init has run.
        return context;
    }
}
