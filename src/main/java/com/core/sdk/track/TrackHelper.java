/*
 * Starts one tracking task per call for the given action.
 */
package com.core.sdk.track;

public class TrackHelper {

    public static void track(String action) {
        TrackTask.send(action);
    }
}
