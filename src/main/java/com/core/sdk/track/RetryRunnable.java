/*
 * Run on the task's Handler, it resends the callback's action through the same TrackTask.
 */
package com.core.sdk.track;

class RetryRunnable implements Runnable {

    final TrackCallback callback;

    RetryRunnable(TrackCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.trackTask.sendRequest(callback.action);
    }
}
