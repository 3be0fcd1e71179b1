/*
 * Measures named intervals. start stores System.nanoTime under a tag, and stop removes that tag
 * and logs the elapsed milliseconds with the label; the log level depends on the duration.
 */
package com.core.sdk.event;

import android.util.Log;

import java.util.HashMap;

/**
 * 耗时计时器
 */
class ElapsedTimer {
    private static final String TAG = "o";
    private String label;

    private HashMap<String, Long> startTimes;

    public ElapsedTimer(String label) {
        this.label = label;
        this.startTimes = new HashMap<>();
    }

    public void start(String tag) {
        startTimes.put(tag, System.nanoTime());
    }

    public void stop(String tag) {
        // Removing the tag makes each start good for one stop; a stop with no matching start, or a
        // second stop, does nothing.
        Long start = startTimes.remove(tag);
        if (start != null) {
            // Integer division truncates to whole milliseconds. For example, 150 ms logs as a
            // warning, 50 ms as info and 10 ms as debug, while 2 ms or less is not logged.
            long elapsed = (System.nanoTime() - start) / 1000000;
            String message = label + " " + tag + " elapsed time: " + elapsed + "ms";
            if (elapsed > 100) {
                Log.w(TAG, message);
            } else if (elapsed > 20) {
                Log.i(TAG, message);
            } else if (elapsed > 2) {
                Log.d(TAG, message);
            }
        }
    }
}
