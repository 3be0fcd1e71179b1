// Stand-in for the LINE SDK for Android login API: only the members this project calls.
// It holds at most one signed-in account (profile, access token, id token), set only by a test or
// the example through setSignedInAccount. The app starts getLoginIntent(...) for result; then
// getLoginResultFromIntent answers SUCCESS with that account, or CANCEL when none is set.
package com.linecorp.linesdk.auth;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineIdToken;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;

import java.util.ArrayList;
import java.util.Objects;

public final class LineLoginApi {
    private static LineProfile signedInProfile;
    private static LineAccessToken signedInAccessToken;
    private static LineIdToken signedInIdToken;

    private LineLoginApi() {
    }

    // Test hook: the account the LINE login signs in with; pass nulls for none (login cancels).
    public static synchronized void setSignedInAccount(LineProfile profile, LineAccessToken accessToken,
                                                       LineIdToken idToken) {
        if (profile != null) {
            Objects.requireNonNull(accessToken, "accessToken");
            Objects.requireNonNull(idToken, "idToken");
        }
        signedInProfile = profile;
        signedInAccessToken = accessToken;
        signedInIdToken = idToken;
    }

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        ArrayList<String> scopes = new ArrayList<>();
        for (Scope scope : params.getScopes()) {
            scopes.add(scope.getCode());
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context,
                "com.linecorp.linesdk.auth.internal.LineAuthenticationActivity"));
        intent.putExtra("channelId", channelId);
        intent.putStringArrayListExtra("scopes", scopes);
        return intent;
    }

    /**
     * data is ignored here: the result comes from the account set through setSignedInAccount,
     * whereas the LINE SDK reads it from the Intent that its login activity returns.
     */
    public static synchronized LineLoginResult getLoginResultFromIntent(Intent data) {
        if (signedInProfile == null) {
            return LineLoginResult.canceled(new LineApiError("User cancelled the login."));
        }
        return LineLoginResult.success(signedInProfile, new LineCredential(signedInAccessToken), signedInIdToken);
    }
}
