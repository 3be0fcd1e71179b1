// Stand-in for the VK ID Android SDK: the token of a VK login; only a test (or the example) makes one.
package com.vk.id;

public final class AccessToken {
    private final String token;
    private final String idToken;
    private final long userID;

    public AccessToken(String token, String idToken, long userID) {
        this.token = token;
        this.idToken = idToken;
        this.userID = userID;
    }

    public String getToken() {
        return token;
    }

    public String getIdToken() {
        return idToken;
    }

    public long getUserID() {
        return userID;
    }
}
