// Stand-in for the LINE SDK for Android: login permission scopes; only the ones this project uses.
package com.linecorp.linesdk;

public final class Scope {
    public static final Scope PROFILE = new Scope("profile");
    public static final Scope OPENID_CONNECT = new Scope("openid");

    private final String code;

    private Scope(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return code;
    }
}
