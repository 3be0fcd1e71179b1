/*
 * Shows short toasts. The context is read from ContextHolder when the posted task runs on the main
 * thread, not when show is called.
 */
package com.core.sdk.x.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts from any thread: each is posted to the main looper.
 */
public class ToastUtils {

    public static void show(final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ContextHolder.getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
