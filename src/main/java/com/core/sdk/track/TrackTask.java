/*
 * Each send builds a fresh task with a zero attempt count and its own main-looper Handler, then
 * issues an order-search request; TrackCallback updates the count and posts retries on that
 * Handler.
 */
package com.core.sdk.track;

import android.os.Handler;
import android.os.Looper;

import com.core.sdk.net.params.OrderSearchParams;
import com.core.sdk.x.HttpClient;

public class TrackTask {

    Handler handler;
    int attemptCount;

    private TrackTask() {
        attemptCount = 0;
        handler = new Handler(Looper.getMainLooper());
    }

    public static void send(String action) {
        TrackTask task = new TrackTask();
        task.sendRequest(action);
    }

    final void sendRequest(final String action) {
        // A null action stops the Handler and sends nothing.
        if (action == null) {

            handler.removeCallbacksAndMessages(null);
            handler = null;
            return;
        }
        OrderSearchParams params = new OrderSearchParams();
        HttpClient.getInstance().send(params, new TrackCallback(this, action));
    }
}
