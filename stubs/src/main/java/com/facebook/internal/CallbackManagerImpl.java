// Stand-in for the Facebook Android SDK: the CallbackManager behind CallbackManager.Factory. It
// keeps one callback per request code; results for other codes are ignored (returns false).
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManagerImpl implements CallbackManager {

    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    private final Map<Integer, Callback> callbacks = new HashMap<>();

    public synchronized void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback;
        synchronized (this) {
            callback = callbacks.get(requestCode);
        }
        // No static callbacks are tried when the code has no registered callback, unlike the real
        // SDK.
        return callback != null && callback.onActivityResult(resultCode, data);
    }
}
