// Stand-in for the VK ID Android SDK (Kotlin companion shape, VKID.Companion): only the members this
// project calls. It holds at most one signed-in account (an AccessToken), set only by a test or the
// example through setSignedInAccount. authorize calls back on the main looper: onAuth with that
// token, or onFail(VKIDAuthFail.Canceled) when none is set. Companion.getInstance() throws
// IllegalStateException until Companion.init(context) ran; init itself never throws.
package com.vk.id;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;

import com.vk.id.auth.VKIDAuthCallback;
import com.vk.id.auth.VKIDAuthParams;

public final class VKID {
    public static final Companion Companion = new Companion();

    private static volatile VKID instance;
    private static AccessToken signedInAccount;

    private final String clientId;

    private VKID(String clientId) {
        this.clientId = clientId;
    }

    // Test hook: the account a VK login signs in with; null = none (login cancels).
    public static synchronized void setSignedInAccount(AccessToken accessToken) {
        signedInAccount = accessToken;
    }

    /**
     * lifecycleOwner and params are ignored and no VK ID screen opens, unlike the VK ID SDK, which
     * runs its authorization flow.
     */
    public void authorize(LifecycleOwner lifecycleOwner, final VKIDAuthCallback callback, VKIDAuthParams params) {
        final AccessToken token;
        synchronized (VKID.class) {
            token = signedInAccount;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        if (token != null) {
            handler.post(() -> callback.onAuth(token));
        } else {
            handler.post(() -> callback.onFail(new VKIDAuthFail.Canceled("User canceled the authorization.")));
        }
    }

    // The client id from the app's "VKIDClientID" manifest meta-data, or null when there is none.
    public String getClientId() {
        return clientId;
    }

    public static final class Companion {
        private Companion() {
        }

        public void init(Context context) {
            instance = new VKID(readClientId(context));
        }

        /**
         * Empty body: the flag is ignored, whereas the VK ID SDK switches its logging on or off
         * with it.
         */
        public void setLogsEnabled(boolean enabled) {
        }

        public VKID getInstance() {
            VKID vkid = instance;
            if (vkid == null) {
                throw new IllegalStateException("VKID is not initialized: call VKID.Companion.init(context) first.");
            }
            return vkid;
        }

        private static String readClientId(Context context) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData == null || info.metaData.get("VKIDClientID") == null) {
                    return null;
                }
                return String.valueOf(info.metaData.get("VKIDClientID"));
            } catch (Exception e) {
                return null;
            }
        }
    }
}
