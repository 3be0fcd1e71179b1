// Stand-in for the Kakao SDK v2: the token of a Kakao login; only a test (or the example) makes one.
package com.kakao.sdk.auth.model;

import java.util.ArrayList;
import java.util.List;

public final class OAuthToken {
    private final String accessToken;
    private final List<String> scopes;

    public OAuthToken(String accessToken, List<String> scopes) {
        this.accessToken = accessToken;
        this.scopes = scopes == null ? null : new ArrayList<>(scopes);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public List<String> getScopes() {
        return scopes;
    }
}
