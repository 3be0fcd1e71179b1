// Stand-in for the Adjust SDK (v5 API shape): only the members this project calls.
// It sends nothing anywhere. It keeps the config it was started with and the events it is given,
// so a test can read them, and it never makes up an adid: getAdid answers null.
package com.adjust.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class Adjust {
    private static final List<AdjustEvent> trackedEvents = new ArrayList<>();
    private static AdjustConfig config;

    private Adjust() {
    }

    public static synchronized void initSdk(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void getAdid(final OnAdidReadListener listener) {
        if (listener == null) {
            return;
        }
        // No Adjust server here, so no adid is ever issued.
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdidRead(null));
    }

    public static synchronized void trackEvent(AdjustEvent event) {
        if (event != null) {
            trackedEvents.add(event);
        }
    }

    // Lifecycle hooks an ActivityLifecycleCallbacks calls on resume/pause; nothing to do here.
    public static void onResume() {
    }

    public static void onPause() {
    }

    // Test hook: the events given to trackEvent so far, oldest first.
    public static synchronized List<AdjustEvent> getTrackedEvents() {
        return new ArrayList<>(trackedEvents);
    }

    // Test hook: the config passed to initSdk, or null.
    public static synchronized AdjustConfig getConfig() {
        return config;
    }

    // Test hook: forget the config and the tracked events.
    public static synchronized void reset() {
        trackedEvents.clear();
        config = null;
    }
}
