// Stand-in for the Facebook Android SDK: an access token and the current one; only the members
// this project calls. A token exists only when a test (or the example) made one.
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {
    private static volatile AccessToken currentAccessToken;

    private final String token;
    private final Set<String> permissions;
    private final Date expires;
    private final Date lastRefresh;

    public AccessToken(String token, Collection<String> permissions, Date expires, Date lastRefresh) {
        this.token = token;
        this.permissions = Collections.unmodifiableSet(new HashSet<>(permissions));
        this.expires = expires;
        this.lastRefresh = lastRefresh;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        // Only keeps the token in memory; the real SDK also caches it and broadcasts the change.
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public Date getExpires() {
        return expires;
    }

    public Date getLastRefresh() {
        return lastRefresh;
    }

    public boolean isExpired() {
        return expires != null && new Date().after(expires);
    }
}
