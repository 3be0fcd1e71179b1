// Stand-in for Google Sign-In: only the members this project calls.
// It holds at most one signed-in account, set only by a test or the example through
// setSignedInAccount. After the app starts getSignInIntent() for result,
// getSignedInAccountFromIntent answers from that account: a successful Task (and the account
// becomes the last signed-in one), or, with no account set, a failed Task (sign-in cancelled).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    // GoogleSignInStatusCodes.SIGN_IN_CANCELLED
    private static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleSignInAccount signedInAccount;
    private static GoogleSignInAccount lastSignedInAccount;

    private GoogleSignIn() {
    }

    // Test hook: the account the sign-in screen signs in with; null = none (sign-in cancels).
    // It also forgets the last signed-in account.
    public static synchronized void setSignedInAccount(GoogleSignInAccount account) {
        signedInAccount = account;
        lastSignedInAccount = null;
    }

    // Test hook: an account that an earlier session left signed in on the device.
    public static synchronized void setLastSignedInAccount(GoogleSignInAccount account) {
        lastSignedInAccount = account;
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static synchronized Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (signedInAccount == null) {
            // The failure is a plain Exception with the status code only in its message; the real
            // Task fails with ApiException, whose getStatusCode gives 12501.
            return Tasks.forException(new Exception(SIGN_IN_CANCELLED + ": sign in cancelled"));
        }
        lastSignedInAccount = signedInAccount;
        return Tasks.forResult(signedInAccount);
    }

    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    static synchronized void clearLastSignedInAccount() {
        lastSignedInAccount = null;
    }
}
