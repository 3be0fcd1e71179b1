// Stand-in for the LINE SDK for Android: the OpenID token of a login; only the member this project
// reads. Only a test (or the example) makes one.
package com.linecorp.linesdk;

public final class LineIdToken {
    private final String email;

    public LineIdToken(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
