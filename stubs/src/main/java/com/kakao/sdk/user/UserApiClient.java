// Stand-in for the Kakao SDK v2 user API: only the members this project calls.
// It holds at most one signed-in account (a token and its user), set only by a test or the example
// through setSignedInAccount. Logins call back on the main looper: with an account set, success
// with its token; with none, a ClientError whose message says "cancelled". me() answers the
// account's user after a successful login, else a TokenNotFound error.
package com.kakao.sdk.user;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.kakao.sdk.auth.model.OAuthToken;
import com.kakao.sdk.common.model.ClientError;
import com.kakao.sdk.common.model.ClientErrorCause;
import com.kakao.sdk.user.model.User;

import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class UserApiClient {
    private static final String KAKAO_TALK_PACKAGE = "com.kakao.talk";
    private static final UserApiClient instance = new UserApiClient();

    private static OAuthToken signedInToken;
    private static User signedInUser;
    private static OAuthToken currentToken;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UserApiClient() {
    }

    public static UserApiClient getInstance() {
        return instance;
    }

    // Test hook: the account a login signs in with; (null, null) = none (logins cancel).
    public static synchronized void setSignedInAccount(OAuthToken token, User user) {
        if (token != null) {
            Objects.requireNonNull(user, "user");
        }
        signedInToken = token;
        signedInUser = user;
        currentToken = null;
    }

    // True only when the KakaoTalk app is installed.
    public boolean isKakaoTalkLoginAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(KAKAO_TALK_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Does not open KakaoTalk: all three login methods only call login, and loginWithNewScopes
     * ignores its scopes and nonce, unlike the real client, which runs a separate flow for each.
     */
    public void loginWithKakaoTalk(Context context, Function2<? super OAuthToken, ? super Throwable, Unit> callback) {
        login(callback);
    }

    public void loginWithKakaoAccount(Context context, Function2<? super OAuthToken, ? super Throwable, Unit> callback) {
        login(callback);
    }

    public void loginWithNewScopes(Context context, List<String> scopes, String nonce,
                                   Function2<? super OAuthToken, ? super Throwable, Unit> callback) {
        login(callback);
    }

    public void me(final Function2<? super User, ? super Throwable, Unit> callback) {
        final User user;
        synchronized (UserApiClient.class) {
            // Succeeds only after a login in this process, since currentToken lives only in
            // memory; the real client also finds tokens it stored in an earlier session.
            user = currentToken == null ? null : signedInUser;
        }
        if (user != null) {
            mainHandler.post(() -> callback.invoke(user, null));
        } else {
            final ClientError error = new ClientError(ClientErrorCause.TokenNotFound,
                    "authentication tokens don't exist.");
            mainHandler.post(() -> callback.invoke(null, error));
        }
    }

    private void login(final Function2<? super OAuthToken, ? super Throwable, Unit> callback) {
        final OAuthToken token;
        synchronized (UserApiClient.class) {
            token = signedInToken;
            currentToken = token;
        }
        if (token != null) {
            mainHandler.post(() -> callback.invoke(token, null));
        } else {
            final ClientError error = new ClientError(ClientErrorCause.Cancelled, "user cancelled.");
            mainHandler.post(() -> callback.invoke(null, error));
        }
    }
}
