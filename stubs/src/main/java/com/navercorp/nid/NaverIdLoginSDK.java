// Stand-in for the Naver ID Login SDK (Kotlin object shape, INSTANCE): only the members this
// project calls. It holds at most one signed-in account (tokens and a profile), set only by a test
// or the example through setSignedInAccount. authenticate calls back on the main looper: with an
// account set, its tokens become the current ones and onSuccess runs; with none, onFailure with a
// cancel message. initialize only stores its values and never throws.
package com.navercorp.nid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.navercorp.nid.oauth.OAuthLoginCallback;
import com.navercorp.nid.profile.data.NidProfile;

import java.util.Objects;

public final class NaverIdLoginSDK {
    public static final NaverIdLoginSDK INSTANCE = new NaverIdLoginSDK();

    // The account a login signs in with (set by a test), and the tokens of the current login.
    private static String accountAccessToken;
    private static String accountRefreshToken;
    private static String accountTokenType;
    private static long accountExpiresAt;
    private static NidProfile accountProfile;

    private String clientId;
    private String accessToken;
    private String refreshToken;
    private String tokenType;
    private long expiresAt;

    private NaverIdLoginSDK() {
    }

    // Test hook: the account the login signs in with; a null accessToken = none (login cancels).
    // expiresAt is in epoch seconds. It also drops the tokens of the current login.
    public static synchronized void setSignedInAccount(String accessToken, String refreshToken, String tokenType,
                                                       long expiresAt, NidProfile profile) {
        if (accessToken != null) {
            Objects.requireNonNull(profile, "profile");
        }
        accountAccessToken = accessToken;
        accountRefreshToken = refreshToken;
        accountTokenType = tokenType;
        accountExpiresAt = expiresAt;
        accountProfile = profile;
        INSTANCE.logout();
    }

    // The profile of the signed-in account while a login holds its token, else null.
    public static synchronized NidProfile currentProfile() {
        return INSTANCE.getAccessToken() == null ? null : accountProfile;
    }

    /**
     * Only clientId is kept; context, clientSecret and clientName are ignored here, whereas the
     * Naver SDK keeps them for its OAuth requests.
     */
    public synchronized void initialize(Context context, String clientId, String clientSecret, String clientName) {
        this.clientId = clientId;
    }

    public synchronized void logout() {
        accessToken = null;
        refreshToken = null;
        tokenType = null;
        expiresAt = 0;
    }

    /**
     * No login screen opens and no request is sent: context is ignored and the outcome comes only
     * from the account set through setSignedInAccount, whereas the Naver SDK runs its OAuth login
     * in an activity.
     */
    public void authenticate(Context context, final OAuthLoginCallback callback) {
        boolean signedIn;
        synchronized (NaverIdLoginSDK.class) {
            synchronized (this) {
                signedIn = accountAccessToken != null;
                if (signedIn) {
                    accessToken = accountAccessToken;
                    refreshToken = accountRefreshToken;
                    tokenType = accountTokenType;
                    expiresAt = accountExpiresAt;
                }
            }
        }
        Handler handler = new Handler(Looper.getMainLooper());
        if (signedIn) {
            handler.post(callback::onSuccess);
        } else {
            handler.post(() -> callback.onFailure(-1, "user_cancel: the user cancelled the login."));
        }
    }

    public synchronized String getAccessToken() {
        return accessToken;
    }

    public synchronized String getRefreshToken() {
        return refreshToken;
    }

    public synchronized String getTokenType() {
        return tokenType;
    }

    public synchronized long getExpiresAt() {
        return expiresAt;
    }
}
