// Stand-in for the Facebook Android SDK login: only the members this project calls.
// It holds at most one signed-in account (a token and a profile), set only by a test or the example
// through setSignedInAccount. logInWithReadPermissions starts the login activity for result with
// request code 64206, as the real SDK does; when that result reaches CallbackManager.onActivityResult,
// the login ends, on the main looper, as success with the set account (its token becomes the current
// one; its profile becomes the current one after onSuccess, as the real SDK fetches it afterwards), or
// as onCancel when no account is set or the result is RESULT_CANCELED.
package com.facebook.login;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    static final int LOGIN_REQUEST_CODE = 64206;

    private static final LoginManager instance = new LoginManager();

    private static AccessToken signedInToken;
    private static Profile signedInProfile;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    // Test hook: the account the login screen signs in with; null token = no account (login cancels).
    public static synchronized void setSignedInAccount(AccessToken token, Profile profile) {
        signedInToken = token;
        signedInProfile = profile;
    }

    /**
     * A CallbackManager not made by the Factory fails with ClassCastException here; the real SDK
     * throws FacebookException instead.
     */
    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE,
                (resultCode, data) -> onLoginResult(resultCode, callback));
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(activity, "com.facebook.FacebookActivity"));
        intent.putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    /**
     * The result intent is never read; the outcome comes only from the account set through
     * setSignedInAccount, whereas the real SDK parses it from that intent.
     */
    private static boolean onLoginResult(int resultCode, final FacebookCallback<LoginResult> callback) {
        final AccessToken token;
        final Profile profile;
        synchronized (LoginManager.class) {
            token = signedInToken;
            profile = signedInProfile;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        if (token == null || resultCode == Activity.RESULT_CANCELED) {
            handler.post(callback::onCancel);
        } else {
            AccessToken.setCurrentAccessToken(token);
            final LoginResult result = new LoginResult(token);
            handler.post(() -> callback.onSuccess(result));
            // as the real SDK does, the profile is fetched after the token, so it arrives after onSuccess
            handler.post(() -> Profile.setCurrentProfile(profile));
        }
        return true;
    }
}
