// Stand-in for Google Sign-In: a signed-in Google account; only the members this project calls.
// Only a test (or the example) makes one, for GoogleSignIn.setSignedInAccount.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
    private final String id;
    private final String displayName;
    private final String familyName;
    private final String email;

    public GoogleSignInAccount(String id, String displayName, String familyName, String email) {
        this.id = id;
        this.displayName = displayName;
        this.familyName = familyName;
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getEmail() {
        return email;
    }
}
