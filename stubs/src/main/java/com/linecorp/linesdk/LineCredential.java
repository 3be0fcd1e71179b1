// Stand-in for the LINE SDK for Android: the credential of a successful login.
package com.linecorp.linesdk;

public final class LineCredential {
    private final LineAccessToken accessToken;

    public LineCredential(LineAccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public LineAccessToken getAccessToken() {
        return accessToken;
    }
}
