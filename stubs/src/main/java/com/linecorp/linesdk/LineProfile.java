// Stand-in for the LINE SDK for Android: a LINE user profile; only a test (or the example) makes one.
package com.linecorp.linesdk;

public final class LineProfile {
    private final String userId;
    private final String displayName;

    public LineProfile(String userId, String displayName) {
        this.userId = userId;
        this.displayName = displayName;
    }

    public String getUserId() {
        return userId;
    }

    public String getDisplayName() {
        return displayName;
    }
}
