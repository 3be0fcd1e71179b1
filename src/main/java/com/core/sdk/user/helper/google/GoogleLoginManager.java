/*
 * Runs Google sign-in for the SDK through one process-wide instance. initialize must run first to
 * build the sign-in client, which asks for an ID token and the email address. signIn then signs
 * out any earlier session and opens the sign-in screen, and the host activity must pass its result
 * to onActivityResult. A successful result becomes a GoogleProfile, read from the cached
 * last-signed-in account and posted on the EventBus. Failures set the forced login dialog flag in
 * SdkStore and go to GoogleLoginFallback.
 */
package com.core.sdk.user.helper.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.core.sdk.SdkStore;
import com.core.sdk.event.EventBus;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class GoogleLoginManager {

    private final static String GOOGLE_ACCOUNT_TYPE = "com.google";

    /**
     * Set by the latest signIn call and null before it; signOut ties its completion listener to it
     * and buildProfile reads the cached account through it.
     */
    private Activity activity;

    private GoogleSignInClient signInClient;
    /**
     * Becomes true only after a sign-in produces a profile; while false, signOut returns at once,
     * so the first signIn skips the sign-out call.
     */
    private boolean signedIn = false;


    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Holder idiom: the JVM creates INSTANCE when getInstance first touches SingletonHolder, and
     * class initialization runs that creation once even across threads.
     */
    private static class SingletonHolder {
        private static final GoogleLoginManager INSTANCE = new GoogleLoginManager();
    }

    public static GoogleLoginManager getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * Until this runs, signInClient is null and signIn reports failure to GoogleLoginFallback
     * instead of opening the sign-in screen; calling it again replaces the client with one built
     * from the new web client ID.
     */
    public void initialize(Context context, String webClientId) {

        // 配置登录授权请求
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(webClientId)
                .requestEmail()
                .build();

        // 获取 Google 登录签名 API 客户端操作类
        signInClient = GoogleSignIn.getClient(context, gso);

    }

    /**
     * The sign-out runs asynchronously and its empty listener ignores the outcome, so signIn
     * starts the next sign-in without waiting for it to finish.
     */
    public void signOut() {
        if (signInClient == null || !signedIn) {
            return;
        }

        signInClient.signOut().addOnCompleteListener(activity, new OnCompleteListener<Void>() {

            @Override
            public void onComplete(Task<Void> task) {
            }
        });

    }

    private GoogleLoginManager() {
    }

    /**
     * The activity is stored before signOut runs, because signOut and the later profile lookup
     * both use this field.
     */
    public void signIn(Activity activity) {
        this.activity = activity;

        // 退出上一个账号
        signOut();

        if (signInClient != null) {
            // 1880 is the request code that onActivityResult matches; the two values must stay
            // equal or results are ignored.
            activity.startActivityForResult(signInClient.getSignInIntent(), 1880);
        } else {
            GoogleLoginFallback.reportFailure(this.activity);
        }
    }

    /**
     * Any other request code falls through the switch unchanged, so the host can pass every result
     * here; a non-OK result code forces the login dialog and passes both codes to the fallback.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 1880:
                if (resultCode == Activity.RESULT_OK) {
                    handleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));
                } else {
                    SdkStore.setLoginDialogForced(true);
                    GoogleLoginFallback.reportResultFailure(activity, requestCode, resultCode);
                }
                break;
        }

    }

    private void handleSignInResult(Task<GoogleSignInAccount> task) {
        if (task != null && task.isSuccessful()) {
            // Reads the account GoogleSignIn cached as last signed in, which the successful task
            // has just set.
            GoogleProfile profile = buildProfile();

            // Null only when GoogleSignIn has no cached account; a TYPE_ERROR event with a message
            // is posted instead of success, and signedIn stays false.
            if (profile == null) {
                EventBus.getInstance().post(new GoogleLoginResult(
                        GoogleLoginResult.TYPE_ERROR,
                        "get google profile return null."));
                return;
            }

            // Marks the session so that the next signIn signs this account out first.
            signedIn = true;

            // 发布成功消息
            EventBus.getInstance().post(new GoogleLoginResult(
                    GoogleLoginResult.TYPE_SUCCESS,
                    buildProfile()));
        } else {
            // A null or unsuccessful task takes the same failure path as a non-OK result code,
            // except the fallback gets no codes.
            SdkStore.setLoginDialogForced(true);
            GoogleLoginFallback.reportFailure(activity);
        }
    }

    /**
     * Returns null when no account is cached; otherwise null account fields are skipped and stay
     * null in the profile, and the family name is stored as the profile's googleName.
     */
    private GoogleProfile buildProfile() {
        GoogleProfile.GoogleProfileBuilder builder = null;
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);

        if (account != null) {
            builder = new GoogleProfile.GoogleProfileBuilder();

            if (account.getId() != null) {
                builder.setPlayerId(account.getId());
            }

            if (account.getDisplayName() != null) {
                builder.setDisplayName(account.getDisplayName());
            }

            if (account.getFamilyName() != null) {
                builder.setFamilyName(account.getFamilyName());
            }

            if (account.getEmail() != null) {
                builder.setEmail(account.getEmail());
            }

        }

        return builder == null ? null : builder.build();
    }

}
