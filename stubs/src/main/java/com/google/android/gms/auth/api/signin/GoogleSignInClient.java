// Stand-in for Google Sign-In: the client the app gets from GoogleSignIn.getClient; only the
// members this project calls.
package com.google.android.gms.auth.api.signin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    // The sign-in activity intent; the app starts it for result and reads the result with
    // GoogleSignIn.getSignedInAccountFromIntent.
    public Intent getSignInIntent() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context,
                "com.google.android.gms.auth.api.signin.internal.SignInHubActivity"));
        intent.putExtra("serverClientId", options.getServerClientId());
        intent.putExtra("emailRequested", options.isEmailRequested());
        return intent;
    }

    public Task<Void> signOut() {
        GoogleSignIn.clearLastSignedInAccount();
        return Tasks.forResult(null);
    }
}
