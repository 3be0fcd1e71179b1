// Stand-in for the Facebook Android SDK: tells a subclass when the current Profile changes; only
// the members this project calls. Tracking starts in the constructor.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public abstract class ProfileTracker {
    private static final List<ProfileTracker> trackers = new ArrayList<>();

    public ProfileTracker() {
        synchronized (trackers) {
            trackers.add(this);
        }
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void stopTracking() {
        synchronized (trackers) {
            trackers.remove(this);
        }
    }

    static void notifyTrackers(final Profile oldProfile, final Profile currentProfile) {
        final List<ProfileTracker> copy;
        synchronized (trackers) {
            copy = new ArrayList<>(trackers);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            for (ProfileTracker tracker : copy) {
                tracker.onCurrentProfileChanged(oldProfile, currentProfile);
            }
        });
    }
}
