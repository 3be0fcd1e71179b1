// Stand-in for the LINE SDK for Android: an access token; only a test (or the example) makes one.
package com.linecorp.linesdk;

public final class LineAccessToken {
    private final String tokenString;

    public LineAccessToken(String tokenString) {
        this.tokenString = tokenString;
    }

    public String getTokenString() {
        return tokenString;
    }
}
